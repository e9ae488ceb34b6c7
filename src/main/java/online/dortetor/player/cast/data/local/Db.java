/*
 * Defines the single video item table: its name, its column names, its CREATE statement, and the
 * two-way mapping between a VideoItem and a table row. toContentValues turns an item into the
 * values that DatabaseHelper inserts. parseCursor rebuilds an item from the current row of a query
 * result. The CREATE statement and both mapping methods use the same column constants, so a rename
 * stays consistent across all of them.
 */
package online.dortetor.player.cast.data.local;

import android.content.ContentValues;
import android.database.Cursor;

import online.dortetor.player.cast.data.model.VideoItem;

public class Db {
    /**
     * Used only as a namespace for constants and static helpers; it has no instance members.
     */
    public abstract static class DortetorPlayerVideoItemTable{

        /**
         * DatabaseHelper uses this name for the delete, the insert and the query. SqlBrite links
         * writes to open queries by this string.
         */
        public static final String TABLE_NAME = "dortetorPlayer_videoitem";

        /**
         * The CREATE statement lists these columns in a different order from this one. parseCursor
         * looks each column up by name, so the order does not matter.
         */
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_IMAGEURL = "imageurl";
        public static final String COLUMN_PLAYLISTURL= "playlisturl";
        public static final String COLUMN_VIDEOURL= "videourl";
        public static final String COLUMN_CURRENTPROGRAMTITLE= "currentprogramtitle";
        public static final String COLUMN_ENDTIMEUTCMILLIS= "endtimeutcmillis";
        public static final String COLUMN_STARTTIMEUTCMILLIS= "starttimeutcmillis";
        public static final String COLUMN_CATEGORYNAME= "categoryname";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_HEX_COLOR = "hex_color";
        public static final String COLUMN_OFFSET = "offset";
        public static final String COLUMN_ISVISIBLE = "isvisible";
        public static final String COLUMN_ISDOWNLOADED = "isdownloaded";
        public static final String COLUMN_ISSTARRED = "isstarred";
        public static final String COLUMN_ITEMID = "itemid";
        public static final String COLUMN_DATE = "date";

        /**
         * Only categoryname and currentprogramtitle accept NULL; every other column is NOT NULL.
         * The table has no primary key and no unique column, so two identical items become two
         * separate rows.
         */
        public static final String CREATE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COLUMN_TYPE + " TEXT NOT NULL, " +
                        COLUMN_IMAGEURL + " TEXT NOT NULL, " +
                        COLUMN_PLAYLISTURL + " TEXT NOT NULL, " +
                        COLUMN_VIDEOURL + " TEXT NOT NULL, " +
                        COLUMN_TITLE + " TEXT NOT NULL, " +
                        COLUMN_DURATION + " TEXT NOT NULL, " +
                        COLUMN_HEX_COLOR + " TEXT NOT NULL, " +
                        COLUMN_OFFSET + " INTEGER NOT NULL, " +
                        COLUMN_ISSTARRED + " INTEGER NOT NULL, " +
                        COLUMN_ISVISIBLE + " INTEGER NOT NULL, " +
                        COLUMN_ITEMID + " INTEGER NOT NULL, " +
                        COLUMN_DATE + " INTEGER NOT NULL, " +
                        COLUMN_CATEGORYNAME + " TEXT, " +
                        COLUMN_CURRENTPROGRAMTITLE + " TEXT, " +
                        COLUMN_STARTTIMEUTCMILLIS + " INTEGER NOT NULL, " +
                        COLUMN_ENDTIMEUTCMILLIS + " INTEGER NOT NULL, " +
                        COLUMN_ISDOWNLOADED + " INTEGER NOT NULL " +
                        " ); ";

        /**
         * Copies every field of the item into one ContentValues under its column name. Each put
         * overload is chosen by the static type of the accessor it calls.
         */
        public static ContentValues toContentValues(VideoItem videoItem) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, videoItem.type());
            values.put(COLUMN_IMAGEURL, videoItem.imageurl());
            values.put(COLUMN_PLAYLISTURL, videoItem.playlisturl());
            values.put(COLUMN_VIDEOURL, videoItem.videourl());
            // The category name and the current program title are the two fields the schema allows
            // to be null.
            values.put(COLUMN_CATEGORYNAME, videoItem.categoryname());
            values.put(COLUMN_CURRENTPROGRAMTITLE, videoItem.currentprogramtitle());
            values.put(COLUMN_STARTTIMEUTCMILLIS, videoItem.starttimeutcmillis());
            values.put(COLUMN_ENDTIMEUTCMILLIS, videoItem.endtimeutcmillis());
            values.put(COLUMN_TITLE, videoItem.title());
            values.put(COLUMN_DURATION, videoItem.duration());
            values.put(COLUMN_HEX_COLOR, videoItem.hexColor());
            values.put(COLUMN_OFFSET, videoItem.offset());
            values.put(COLUMN_ISVISIBLE, videoItem.isvisible());
            values.put(COLUMN_ISSTARRED, videoItem.isstarred());
            values.put(COLUMN_ISDOWNLOADED, videoItem.isdownloaded());
            values.put(COLUMN_ITEMID, videoItem.itemid());
            values.put(COLUMN_DATE, videoItem.date());
            return values;
        }

        /**
         * Reads the row the cursor is currently on, so the caller must have moved the cursor to a
         * valid row first. Each column index is looked up by name, so the SELECT * order does not
         * matter. getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
         * from the result.
         */
        public static VideoItem parseCursor(Cursor cursor) {
            return VideoItem.builder()
                    .setType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE)))
                    .setImageurl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGEURL)))
                    .setPlaylisturl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PLAYLISTURL)))
                    .setVideourl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_VIDEOURL)))
                    .setCategoryname(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CATEGORYNAME)))
                    .setCurrentprogramtitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CURRENTPROGRAMTITLE)))
                    .setStarttimeutcmillis(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_STARTTIMEUTCMILLIS)))
                    .setEndtimeutcmillis(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ENDTIMEUTCMILLIS)))
                    .setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)))
                    .setDuration(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DURATION)))
                    .setHexColor(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_HEX_COLOR)))
                    .setOffset(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_OFFSET)))
                    .setisstarred(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ISSTARRED)))
                    .setisvisible(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ISVISIBLE)))
                    .setisdownloaded(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ISDOWNLOADED)))
                    .setitemid(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ITEMID)))
                    .setDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE)))
                    .build();
        }
    }
}
