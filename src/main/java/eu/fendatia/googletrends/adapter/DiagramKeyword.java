/*
 * Parses an interest-over-time JSON response into a flat list of chart points. Each point is one
 * keyword's value at one timestamp. Names come from a comma-separated keyword string, and values
 * come from the numbers in each timeline entry's "value" field, which are matched to the names by
 * position.
 */
package eu.fendatia.googletrends.adapter;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagramKeyword {

    public static ArrayList<DiagramKeyword> KEYWORDS = new ArrayList<>();
    private float time;
    private String date;
    private int value;
    private String name;

    public DiagramKeyword() {
    }

    public DiagramKeyword(float time, String date, int value) {
        this.time = time;
        this.date = date;
        this.value = value;
    }


    /**
     * Example: keywords "a,b" and an entry whose value is "[12,40]" with time 1000 give two
     * points, a=12 and b=40, both with time 1,000,000 ms and the same formattedTime. Any failure
     * other than JSONException lands in the Throwable catch and returns the points built so far.
     * That includes a value holding more numbers than there are names, which runs past
     * keywordList.
     */
    public static ArrayList<DiagramKeyword> getDiagramKeywords(JSONObject response, String keywords) {
        String[] keywordList = keywords.split(",");
        ArrayList<DiagramKeyword> keywordArrayList = new ArrayList<>();
        if (response.has("default")) {
            try {
                JSONObject child = response.getJSONObject("default");
                if (child.has("timelineData")) {
                    // An empty timeline gives an empty list, not null; a response without
                    // "default" or "timelineData" also ends with an empty list.
                    if (child.getJSONArray("timelineData").length() == 0) {
                        return keywordArrayList;
                    }
                    JSONArray array = child.getJSONArray("timelineData");
                    //regex for data
                    Pattern p = Pattern.compile("\\d+");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Log.i("KeywordObject", jsonObject.toString() + "");
                        Matcher m = p.matcher(jsonObject.getString("value"));
                        int keywCount = 0;
                        while (m.find()) {
                            DiagramKeyword newKeyword = new DiagramKeyword();
                            newKeyword.setName(keywordList[keywCount]);
                            // The JSON time is in seconds; setTime scales it to milliseconds.
                            newKeyword.setTime(jsonObject.getLong("time"));
                            newKeyword.setDate(jsonObject.getString("formattedTime"));
                            newKeyword.setValue(Integer.parseInt(m.group(0)));
                            keywordArrayList.add(newKeyword);
                            Log.i("newKeyword", newKeyword.toString());
                            keywCount += 1;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other failure keeps the entries parsed so far
            }

        }
        return keywordArrayList;
    }

    public float getTime() {
        return time;
    }

    /**
     * Multiplies seconds by 1000 and reads the result back through Calendar, so the stored time is
     * epoch milliseconds held as a float.
     */
    public void setTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000);
        this.time = cal.getTimeInMillis();
        Log.i("Time ", this.time + "");
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DiagramKeyword{" +
                "time=" + time +
                ", date='" + date + '\'' +
                ", value=" + value +
                ", name=" + name +
                '}';
    }
}
