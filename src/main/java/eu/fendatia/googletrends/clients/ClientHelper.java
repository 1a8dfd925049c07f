package eu.fendatia.googletrends.clients;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Builds request URLs for one endpoint, selecting the operation with the action query parameter,
 * and hands each to a shared AsyncHttpClient.
 */
public class ClientHelper {
    // Read per client, so a run or test can point it at another server with -Dtrends.api.url.
    private final String API_BASE_URL = System.getProperty("trends.api.url", "https://trends.api.example");
    private AsyncHttpClient client;

    public ClientHelper() {
        this.client = new AsyncHttpClient();
    }

    public void getDailySearchTrendsByNation(String nation, String date, JsonHttpResponseHandler resHand) {
        // Parameters are concatenated without URL encoding, so a value containing spaces,
        // ampersands or equals signs changes the query.
        String url = API_BASE_URL + "?action=google" + "&nation=" + nation + "&date=" + date;
        try {
            // The request is asynchronous; this catch only covers failures while queuing it, while
            // HTTP errors reach the handler.
            client.get(url, resHand);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void getTrendsOnYoutube(String nation, JsonHttpResponseHandler resHand) {
        String url = API_BASE_URL + "?action=youtube" + "&nation=" + nation;
        try {
            client.get(url, resHand);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void getKeywordInformation(String nation, String startDate, String endDate, String keyword, JsonHttpResponseHandler resHand) {
        // The keyword value may be a comma-joined list, passed as one parameter; RequestParams
        // encodes it, so reserved characters in a keyword stay inside it.
        String url = API_BASE_URL + "?action=googleinterest" + "&startdate=" + startDate + "&enddate=" + endDate + "&nation=" + nation;
        try {
            client.get(url, new RequestParams("keyword", keyword), resHand);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
