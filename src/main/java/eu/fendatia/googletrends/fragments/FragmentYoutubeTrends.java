/*
 * Shows trending videos for one country in a list, with a country spinner, a banner ad, and an
 * interstitial ad that is loaded and kept for later use. The country starts from stored
 * preferences, and each spinner choice maps the entry to a country value, writes both back to
 * preferences and calls fetchYoutubeTrends. That fetch goes through ClientHelper and, on a usable
 * reply, replaces the static Youtube.YOUTUBELIST and notifies the adapter. Becoming visible again
 * reloads the country from the same preferences the keyword screen writes, keeping both screens on
 * one country.
 */
package eu.fendatia.googletrends.fragments;

import static android.content.ContentValues.TAG;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import eu.fendatia.googletrends.MainActivity;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.UTILS;
import eu.fendatia.googletrends.adapter.Youtube;
import eu.fendatia.googletrends.adapter.YoutubeAdapter;
import eu.fendatia.googletrends.clients.ClientHelper;

import org.json.JSONObject;

public class FragmentYoutubeTrends extends Fragment {

    private RecyclerView listview_youtube;
    private Spinner sp_country;
    YoutubeAdapter youtubeAdapter;
    /**
     * Null until the load callback delivers an ad, and reset to null after a failed load, so
     * anything calling getmInterstitialAd must allow for null.
     */
    InterstitialAd mInterstitialAd;
    private RecyclerView.LayoutManager youtubeLayoutManager;

    private ClientHelper helper;

    /**
     * Country value for requests: preferences[0] at creation, then the country mapped from each
     * spinner entry.
     */
    private String selectedNation;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_youtube_trends, container, false);

        getActivity().setTitle(getResources().getString(R.string.fragment_title_youtube));

        mainActivity= (MainActivity) getActivity();
         Log.i("main1", mainActivity.toString());
        sp_country=view.findViewById(R.id.sp_country_youtube);
        // The adapter is set before the stored entry's index is applied, because setSelection
        // indexes into it.
        initCountries();
        String[] preferences=UTILS.getPreferences(mainActivity);
        int nationPos=UTILS.selectSpinnerItemByValue(sp_country,preferences[1]);
        sp_country.setSelection(nationPos);
        selectedNation=preferences[0];
        Log.i("selectedCountryFromPref", selectedNation);
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("selectedItem", sp_country.getSelectedItem().toString()+"  "+nationPos);

                // The entry text is mapped to a country through UTILS.countries and stored
                // together with the entry, so openingFragment and the keyword screen can restore
                // both.
                String selectedCountry=UTILS.getCountryByCountryCode(UTILS.countries,sp_country.getSelectedItem().toString());
                Log.i("selectedCountryYoutube", selectedCountry);
                selectedNation=selectedCountry;
                UTILS.changePreferences(mainActivity,selectedNation,sp_country.getSelectedItem().toString());
                // Child 0 is the view showing the current choice. It may be null before layout, so
                // it is only restyled when present, and size 20 is in scaled pixels.
                TextView textview=(TextView)  adapterView.getChildAt(0);
                if (textview != null) {
                    textview.setTextColor(getResources().getColor(R.color.secondaryColor));
                    textview.setTextSize(20);
                }
                fetchYoutubeTrends(getSelectedNation());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        listview_youtube = view.findViewById(R.id.listview);
        youtubeLayoutManager = new LinearLayoutManager(getContext());
        listview_youtube.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // The adapter receives this fragment rather than a list; the fragment only notifies it
        // after the static list changes.
        youtubeAdapter= new YoutubeAdapter(this);
        listview_youtube.setLayoutManager(youtubeLayoutManager);
        listview_youtube.setAdapter(youtubeAdapter);
        helper =new ClientHelper();


        //----------ADS------------------
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = view.findViewById(R.id.banner_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //----------ADS------------------

        InterstitialAd.load(getContext(),"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        return view;
    }

    /**
     * Fills the spinner with UTILS.getCountries() using the platform's stock row layouts, the same
     * list as the keyword screen.
     */
    private void initCountries(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this.getContext(),android.R.layout.simple_spinner_item, UTILS.getCountries());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_country.setAdapter(adapter);

    }

    /**
     * Only onSuccess with a JSON object is handled, so any other outcome leaves the old list. The
     * parsed list replaces YOUTUBELIST before the adapter is notified; if parsing throws, the
     * catch prints it and the adapter is not notified.
     */
    public void fetchYoutubeTrends(String selectedNation) {
        helper.getTrendsOnYoutube(selectedNation, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    try {
                        Log.i("Response ", "" + response);
                        Youtube.YOUTUBELIST = Youtube.getYoutubeVideos(response);
                        Log.i("youtube_full_list", "" + Youtube.YOUTUBELIST.size());
                        youtubeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        // A pager can call this before onCreateView, when mainActivity is still null;
        // openingFragment checks for that, and the catch logs any other failure instead of passing
        // it on.
        super.setUserVisibleHint(visible);
        if (visible)
        {
            try
            {
                openingFragment();
            }
            catch (Exception e)
            {
                Log.e(TAG, "setUserVisibleHint: ", e);
            }
        }
    }

    /**
     * Restores the spinner row and the country from preferences. A changed row makes the spinner
     * fire its listener and fetch again.
     */
    public void openingFragment(){

        if(mainActivity!=null) {
            String[] preferences = UTILS.getPreferences(mainActivity);
            int selectedCountryValue = UTILS.selectSpinnerItemByValue(sp_country, preferences[1]);
            sp_country.setSelection(selectedCountryValue);
            selectedNation = preferences[0];
        }
    }

    public RecyclerView getListview_youtube() {
        return listview_youtube;
    }

    public YoutubeAdapter getYoutubeAdapter() {
        return youtubeAdapter;
    }

    public String getSelectedNation() {
        return selectedNation;
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }
}
