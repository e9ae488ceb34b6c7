/*
 * Immutable record: all four fields are set once in the constructor and are only read afterwards.
 */
package online.dortetor.player.cast.data.model;

/**
 * One XMLTV programme. The channel id is the one M3UParser gives a stream of that channel, so a
 * stream finds its programmes by its item id. SharedPreference stores lists of it through Gson.
 */
public class Program {

    private long channelId;
    private String title;
    /**
     * Epoch milliseconds in UTC, so they can be compared directly with System.currentTimeMillis().
     */
    private long startTimeUtcMillis;
    private long endTimeUtcMillis;

    /**
     * Does no checks: title may be null and the end time is not compared with the start time.
     */
    public Program(long channelId, String title, long startTimeUtcMillis, long endTimeUtcMillis) {
        this.channelId = channelId;
        this.title = title;
        this.startTimeUtcMillis = startTimeUtcMillis;
        this.endTimeUtcMillis = endTimeUtcMillis;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTimeUtcMillis() {
        return startTimeUtcMillis;
    }

    public long getEndTimeUtcMillis() {
        return endTimeUtcMillis;
    }
}
