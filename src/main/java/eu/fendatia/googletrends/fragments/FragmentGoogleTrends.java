/*
 * Shows a list of daily trending search keywords for one country and one day, with a country
 * spinner, a date label with a picker, and a banner ad. The country starts from stored
 * preferences, and each spinner choice writes it back. The date is whatever text the label holds.
 * Both a spinner selection and a picked date call fetchDailyTrends, which asks ClientHelper for
 * the trends and, on a usable reply, swaps the static Keyword.KEYWORDS list and tells the adapter
 * to redraw. When the fragment becomes visible again it reloads the country from preferences, so a
 * choice made in the video screen, which writes the same preferences, carries over.
 */
package eu.fendatia.googletrends.fragments;

import static android.content.ContentValues.TAG;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import eu.fendatia.googletrends.HandleClickListener;
import eu.fendatia.googletrends.MainActivity;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.UTILS;
import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.KeywordAdapter;
import eu.fendatia.googletrends.clients.ClientHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Registered as the click listener for both the calendar button and the date label, so onClick
 * tells the two apart by identity.
 */
public class FragmentGoogleTrends extends Fragment implements View.OnClickListener{

    private TextView tv_menu;
    private ImageButton img_date;
    private TextView tv_dyn_date;
    private ViewPager mViewPager;
    private Spinner sp_country;

    private RecyclerView listview_allkeywords;
    private RecyclerView.LayoutManager keywordListLayoutManager;
    KeywordAdapter keywordAdapter;
    Keyword keywordManager;

    MainActivity mainActivity;
    private HandleClickListener clickListener;
    FragmentManager fm;
    private ClientHelper helper;

    /**
     * Holds the day last picked in the dialog and seeds the picker's initial date. It starts at
     * the current time, matching the label set in onCreateView.
     */
    final Calendar trendCalendar = Calendar.getInstance();
    /**
     * Country value sent with each request: preferences[0] at creation, then the country mapped
     * from each spinner entry.
     */
    String selectedNation=null;
    String selectedDate=null;
    String format ="yyyy-MM-dd";
    /**
     * The pattern here decides both the shown date and the date string passed to the trends
     * request; Locale.US keeps its digits ASCII in every locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_googletrends, container, false);
        getActivity().setTitle(getResources().getString(R.string.fragment_title_google));
        fm = getActivity().getSupportFragmentManager();
        mainActivity= (MainActivity) getActivity();
        tv_menu = view.findViewById(R.id.message);
        img_date=view.findViewById(R.id.img_date);
        img_date.setOnClickListener(this);
        tv_dyn_date=view.findViewById(R.id.tv_dyn_date);
        tv_dyn_date.setOnClickListener(this);
        sp_country=view.findViewById(R.id.sp_country);
        initCountries();
        String[] preferences=UTILS.getPreferences(mainActivity);
        // The index found for the stored spinner entry (preferences[1]) selects the row, while
        // preferences[0] becomes the request country.
        int selectedCountryValue=UTILS.selectSpinnerItemByValue(sp_country,preferences[1]);
        sp_country.setSelection(selectedCountryValue);
        selectedNation=preferences[0];
        Log.i("selectedCountryFromPref", selectedNation);
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedCountry=UTILS.getCountryByCountryCode(UTILS.countries,sp_country.getSelectedItem().toString() );
                Log.i("selectedCountry", selectedCountry);
                selectedNation=selectedCountry;
                UTILS.changePreferences(mainActivity,selectedNation,sp_country.getSelectedItem().toString());
                // Child 0 is the view showing the current choice. It can be null before the
                // spinner is laid out, so it is only restyled when present, and setTextSize(20) is
                // in scaled pixels.
                TextView textview=(TextView)  adapterView.getChildAt(0);
                if (textview != null) {
                    textview.setTextColor(getResources().getColor(R.color.secondaryColor));
                    textview.setTextSize(20);
                }
                fetchDailyTrends(getSelectedNation(),getSelectedDate());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        helper =new ClientHelper();
        clickListener = new HandleClickListener(this);

        listview_allkeywords = view.findViewById(R.id.listview);
        keywordListLayoutManager = new LinearLayoutManager(getContext());
        listview_allkeywords.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        // The cache keeps up to 20 off-screen rows bound, so scrolling back reuses them without
        // rebinding.
        listview_allkeywords.setHasFixedSize(true);
        listview_allkeywords.setItemViewCacheSize(20);
        keywordAdapter = new KeywordAdapter(this);
        listview_allkeywords.setLayoutManager(keywordListLayoutManager);
        listview_allkeywords.setAdapter(keywordAdapter);
        keywordManager = new Keyword(this);

        Date date = new Date();
        // Today's date in sdf's pattern. getSelectedDate reads this text back, so it is also the
        // date of the first request.
        tv_dyn_date.setText(sdf.format(date));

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

        return view;
    }

    /**
     * Fills the spinner with UTILS.getCountries() using the platform's stock row layouts; one list
     * serves both the closed view and the drop-down.
     */
    private void initCountries(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this.getContext(),android.R.layout.simple_spinner_item, UTILS.getCountries());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_country.setAdapter(adapter);

    }

    /**
     * The reply arrives asynchronously through the handler. Only onSuccess with a JSON object is
     * handled, so any other outcome leaves the current list on screen. The parameters shadow the
     * fields of the same names.
     */
    public void fetchDailyTrends(String selectedNation,String selectedDate) {
        helper.getDailySearchTrendsByNation(selectedNation,selectedDate,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    try {
                        Log.i("Response ", "" + response);
                        // The static list is replaced before the notify, so the adapter sees the
                        // new data when it rebinds. No day for that date (null) keeps the old list.
                        ArrayList<Keyword> keywords = Keyword.getKeywords(response);
                        if (keywords == null) {
                            return;
                        }
                        Keyword.KEYWORDS = keywords;
                        Log.i("keysize ", "" + Keyword.KEYWORDS.size());
                        keywordAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Both views open the same picker; the comparison is by reference against the views found
        // in onCreateView.
        if (view==img_date){
            Log.i("img_date","click");
            openDatePicker();
        }
        else if (view==tv_dyn_date){
            openDatePicker();
        }

    }

    /**
     * Writes the calendar's day into the label in sdf's pattern, which is the exact text
     * getSelectedDate later returns.
     */
    private void updateLabel() {
        tv_dyn_date.setText(sdf.format(trendCalendar.getTime()));
    }

    private void openDatePicker(){
        DatePickerDialog dialogDatePicker=new DatePickerDialog(getContext(), dateListener,trendCalendar
                .get(Calendar.YEAR), trendCalendar.get(Calendar.MONTH),
                trendCalendar.get(Calendar.DAY_OF_MONTH));
        // Bounds are in milliseconds from now. 1000*60*60*24 is 86,400,000, so the latest day is
        // one day ahead. Multiplied by 15 it is 1,296,000,000, fifteen days back, which still fits
        // in an int before being added to the long time.
        dialogDatePicker.getDatePicker().setMaxDate(new Date().getTime()+(1000*60*60*24));
        dialogDatePicker.getDatePicker().setMinDate(new Date().getTime()-(1000*60*60*24*15));
        dialogDatePicker.show();

    }



    /**
     * The picker's month is zero-based, as Calendar.MONTH expects, so it is stored unchanged. The
     * label is updated before the fetch because getSelectedDate reads the label, not the calendar.
     */
    DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            trendCalendar.set(Calendar.YEAR, year);
            trendCalendar.set(Calendar.MONTH, month);
            trendCalendar.set(Calendar.DAY_OF_MONTH, day);
            updateLabel();
            fetchDailyTrends(getSelectedNation(),getSelectedDate());
        }
    };


    @Override
    public void setUserVisibleHint(boolean visible)
    {
        // A pager can call this before onCreateView has run, when mainActivity is still null;
        // openingFragment checks for that. The catch logs any other failure instead of letting it
        // reach the caller.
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
     * Re-selects the spinner row and the country from preferences. If the row changes, the
     * spinner's listener fires and fetches again with the restored country.
     */
    public void openingFragment(){
        if(mainActivity!=null) {
            String[] preferences = UTILS.getPreferences(mainActivity);
            int selectedCountryValue = UTILS.selectSpinnerItemByValue(sp_country, preferences[1]);
            sp_country.setSelection(selectedCountryValue);
            selectedNation = preferences[0];
        }
    }

    /**
     * Returns the label text as it stands, so it follows sdf's pattern as long as only updateLabel
     * and onCreateView set the label.
     */
    public String getSelectedDate() {
        String selectedDate=tv_dyn_date.getText().toString();
        Log.i("selecteddate youtube",selectedDate);
        return selectedDate;
    }

    public String getSelectedNation() {
        Log.i("selectedNation youtube",selectedNation);
        return selectedNation;
    }


    public KeywordAdapter getKeywordAdapter() {
        return keywordAdapter;
    }

    public RecyclerView getListview_allkeywords() {
        return listview_allkeywords;
    }
}
