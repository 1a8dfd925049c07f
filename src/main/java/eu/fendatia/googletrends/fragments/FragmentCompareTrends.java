/*
 * Lets the user collect keywords as removable chips, pick a country and a date range, then fetch
 * interest data for all keywords in one request and open ActivityDiagram to chart it. The country
 * spinner is seeded from stored preferences and writes each new choice back to them. Both date
 * boxes share one Calendar, which their pickers read and write. On a successful reply the parsed
 * points go into the static DiagramKeyword.KEYWORDS list, where the diagram activity looks for
 * them, and the same comma-joined keyword string travels as an intent extra. Banner and
 * interstitial ads load together with the view.
 */
package eu.fendatia.googletrends.fragments;

import static android.content.ContentValues.TAG;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import eu.fendatia.googletrends.MainActivity;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.UTILS;
import eu.fendatia.googletrends.adapter.DiagramKeyword;
import eu.fendatia.googletrends.clients.ClientHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentCompareTrends extends Fragment implements View.OnClickListener {
    MainActivity mainActivity;
    View view;
    FragmentManager fragmentManager;

    Button btn_add_keyword;
    Button btn_compare;
    TextInputEditText txtbox_keyword;
    TextInputEditText txtbox_date_from;
    TextInputEditText txtbox_date_to;
    ClientHelper helper;
    Spinner sp_country;
    TextView tv_keyword;
    ArrayList<String> keywordList;

    /**
     * Shared by both date pickers: after picking 2020-03-15 as the start, the end picker also
     * opens on 2020-03-15. It starts at today, not at the start box's initial 2015-05-30.
     */
    final Calendar trendCalendar = Calendar.getInstance();
    String format = "yyyy-MM-dd";
    /**
     * Dates are sent to the service in this yyyy-MM-dd form, with ASCII digits in every locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
    /**
     * Writes the picked day into the shared calendar, then formats it into the start box. The
     * month arrives zero-based, as Calendar.MONTH expects.
     */
    DatePickerDialog.OnDateSetListener dateListenerFromDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            trendCalendar.set(Calendar.YEAR, year);
            trendCalendar.set(Calendar.MONTH, monthOfYear);
            trendCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateFrom();
        }
    };

    /**
     * Works like the start listener but fills the end box, so the calendar holds whichever date
     * was picked last.
     */
    DatePickerDialog.OnDateSetListener dateListenerToDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            trendCalendar.set(Calendar.YEAR, year);
            trendCalendar.set(Calendar.MONTH, monthOfYear);
            trendCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTo();
        }
    };
    private String selectedNation;
    /**
     * Null until the interstitial loads and reset to null if loading fails, so onClick shows it
     * only when one is ready.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_compare_trends, container, false);
        // Requires the fragment to be attached; getActivity is dereferenced without a
        // null check.
        getActivity().setTitle(getResources().getString(R.string.fragment_title_google));
        fragmentManager = getActivity().getSupportFragmentManager();
        mainActivity = (MainActivity) getActivity();
        btn_compare = view.findViewById(R.id.btn_compare);
        btn_compare.setOnClickListener(this);
        tv_keyword = view.findViewById(R.id.tv_keyword);
        helper = new ClientHelper();
        sp_country = view.findViewById(R.id.sp_country);
        initCountries();
        // prefs[0] is the nation value and prefs[1] the spinner label. The label picks the initial
        // row, and the nation is used for requests until the user picks another row.
        final String[] prefs = UTILS.getPreferences(mainActivity);
        int selected = UTILS.selectSpinnerItemByValue(sp_country, prefs[1]);
        sp_country.setSelection(selected);
        selectedNation = prefs[0];
        // On each selection the label is mapped back to a nation through UTILS.countries, and both
        // values are saved in the same order they are read above.
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long id) {
                String spinnerSelected = sp_country.getSelectedItem().toString();
                String nation = UTILS.getCountryByCountryCode(UTILS.countries, spinnerSelected);
                selectedNation = nation;
                UTILS.changePreferences(mainActivity, selectedNation, sp_country.getSelectedItem().toString());
                // The spinner's first child is the view showing the current choice. It can be null
                // before layout, hence the check.
                TextView selectedText = (TextView) adapter.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(getResources().getColor(R.color.secondaryColor));
                    selectedText.setTextSize(20);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_add_keyword = view.findViewById(R.id.btn_add_keyword);
        btn_add_keyword.setOnClickListener(this);

        txtbox_date_from = view.findViewById(R.id.txtbox_date_from);
        txtbox_date_from.setText("2015-05-30");
        txtbox_date_from.setOnClickListener(this);

        txtbox_date_to = view.findViewById(R.id.txtbox_date_to);
        txtbox_date_to.setText(sdf.format(new Date()));
        txtbox_date_to.setOnClickListener(this);

        txtbox_keyword = view.findViewById(R.id.txtbox_keyword);
        txtbox_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Both an Enter key event and the Done action add the keyword. If Enter arrives a
                // second time, addKeyword finds the box already cleared and adds nothing.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    addKeyword();
                }

                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        keywordList = new ArrayList<String>();

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = view.findViewById(R.id.banner_main);
        adView.loadAd(adRequest);

        // The callback only stores or clears mInterstitialAd and nothing waits for it, so a
        // compare click before loading finishes shows no ad.
        InterstitialAd.load(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each check compares the clicked view by identity with a field, so one listener serves
        // all four views.
        if (v == btn_compare) {
            if (keywordList.isEmpty())
                Toast.makeText(getContext(), "Please add at least one keyword", Toast.LENGTH_LONG).show();
            else {
                tv_keyword.setVisibility(View.VISIBLE);
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(getActivity());
                }
                // Keywords are joined with commas: ["cats", "dogs"] builds "cats,dogs," and ends
                // as "cats,dogs".
                String keywords = "";
                int size = keywordList.size();
                StringBuilder str = new StringBuilder();
                if (size > 0) {
                    for (String stri : keywordList) {
                        str.append(stri + ",");
                    }
                }
                keywords += str.toString();
                // strip trailing commas
                keywords = keywords.replaceAll(",*$", "");
                final String finalKeywords = keywords;
                Log.i("Keywords array", finalKeywords);
                // Dates are sent as the boxes' text, already in yyyy-MM-dd form. Only onSuccess is
                // overridden, so a failed request opens nothing.
                helper.getKeywordInformation(selectedNation, txtbox_date_from.getText().toString(), txtbox_date_to.getText().toString(), finalKeywords, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // An answer that arrives once the app is closed opens no diagram.
                        if (response != null && getActivity() != null) {
                            // KEYWORDS must be set before startActivity, because ActivityDiagram
                            // reads it in onCreate and matches its entries against this same
                            // string split on commas.
                            DiagramKeyword.KEYWORDS = DiagramKeyword.getDiagramKeywords(response, finalKeywords);
                            Intent i = new Intent(getActivity(), ActivityDiagram.class);
                            i.putExtra("keywords", finalKeywords);
                            startActivity(i);
                        }
                    }
                });
            }
        }
        if(v == btn_add_keyword) {
            addKeyword();
        }
        if (v == txtbox_date_from) {
            openDatePickerFrom();
        }
        if (v == txtbox_date_to) {
            openDatePickerTo();
        }
    }

    /**
     * Empty text adds nothing. Otherwise the text becomes both a chip and a list entry, and the
     * box is cleared. Duplicate keywords are kept as separate entries.
     */
    private void addKeyword() {
        if (!txtbox_keyword.getText().toString().isEmpty()) {
            FlexboxLayout keywords = view.findViewById(R.id.keywords);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 8, 0);

            Chip chip = new Chip(keywords.getContext());
            chip.setCloseIconVisible(true);
            chip.setLayoutParams(layoutParams);

            chip.setText(txtbox_keyword.getText().toString());
            keywordList.add(txtbox_keyword.getText().toString());

            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Chip clicked = ((Chip) v);
                    // ArrayList.remove(Object) drops only the first equal entry, so closing one of
                    // two identical chips leaves one copy in the list.
                    keywordList.remove(clicked.getText().toString());
                    keywords.removeView(v);
                }
            });

            keywords.addView(chip);
            txtbox_keyword.setText("");
        }
    }

    private void initCountries() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, UTILS.getCountries());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_country.setAdapter(dataAdapter);
    }

    private void openDatePickerFrom() {
        // The dialog opens on the shared calendar's date, and the max and min dates bound what can
        // be picked.
        DatePickerDialog dpd = new DatePickerDialog(getContext(), dateListenerFromDate, trendCalendar.get(Calendar.YEAR), trendCalendar.get(Calendar.MONTH), trendCalendar.get(Calendar.DAY_OF_MONTH));
        Date date = new Date();
        // latest selectable start date is one day before today
        dpd.getDatePicker().setMaxDate(date.getTime() - DateUtils.DAY_IN_MILLIS);
        Calendar calendar = Calendar.getInstance();
        // Only year and month are set; day and time keep today's values, so the minimum is that
        // day in February 2004.
        calendar.set(Calendar.YEAR, 2004);
        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dpd.show();
    }

    private void openDatePickerTo() {
        DatePickerDialog dpd = new DatePickerDialog(getContext(), dateListenerToDate, trendCalendar.get(Calendar.YEAR), trendCalendar.get(Calendar.MONTH), trendCalendar.get(Calendar.DAY_OF_MONTH));
        Date date = new Date();
        // The end date may be today, one day later than the start picker allows.
        dpd.getDatePicker().setMaxDate(date.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2004);
        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dpd.show();
    }

    /**
     * Both update methods format the shared calendar with sdf, so picked dates always appear as
     * yyyy-MM-dd text.
     */
    private void updateDateFrom() {
        txtbox_date_from.setText(sdf.format(trendCalendar.getTime()));
    }

    private void updateDateTo() {
        txtbox_date_to.setText(sdf.format(trendCalendar.getTime()));
    }
}
