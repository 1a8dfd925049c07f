/*
 * Plain mutable holder for one article's title, source, image URL and link, as Keyword.getKeywords
 * parses them for a trending search.
 */
package eu.fendatia.googletrends.adapter;

/**
 * A news article about a trending search.
 */
public class News {
    private String newsTitle;
    private String newsSource;
    private String newsImageUrl;
    /**
     * Stays null when the parsed article has no image object, as ParsersTest checks, so code that
     * reads it has to allow null.
     */
    private String newsFeedUrl;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public String getNewsImageUrl() {
        return newsImageUrl;
    }

    public void setNewsImageUrl(String newsImageUrl) {
        this.newsImageUrl = newsImageUrl;
    }

    public String getNewsFeedUrl() {
        return newsFeedUrl;
    }

    public void setNewsFeedUrl(String newsFeedUrl) {
        this.newsFeedUrl = newsFeedUrl;
    }
}
