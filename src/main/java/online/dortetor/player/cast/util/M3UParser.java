/*
 * Turns an M3U playlist stream into an M3UPlaylist. The whole text is read into one string and cut
 * at each #EXTINF: marker, and each piece becomes either the playlist header or one channel item.
 * While it walks the pieces in order, parseFile carries the last seen group title and a list of
 * groups already announced. Before the first channel of each new group it inserts a header item
 * named === Group ===. Items keep the order of the file.
 */
package online.dortetor.player.cast.util;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import online.dortetor.player.cast.data.model.M3UItem;
import online.dortetor.player.cast.data.model.M3UPlaylist;

public class M3UParser {
    private static final String EXT_INF = "#EXTINF:";
    private static final String EXT_NETWORKID = "tvg-id";
    private static final String EXT_LOGO = "tvg-logo";
    private static final String EXT_M3U = "#EXTM3U";
    private static final String EXT_PLAYLIST_NAME = "#PLAYLIST";
    private static final String EXT_URL = "http";

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token. An empty stream throws NoSuchElementException, and the method returns an empty
     * string.
     */
    public String convertStreamToString(InputStream is) {
        try {
            return new Scanner(is).useDelimiter("\\A").next();
        } catch (java.util.NoSuchElementException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public M3UPlaylist parseFile(InputStream streamobject) throws FileNotFoundException {
        M3UPlaylist m3uplaylist = new M3UPlaylist();
        List<M3UItem> m3UItemList = new ArrayList<>();
        List<String> categoryArray = new ArrayList();

        String fileContent = convertStreamToString(streamobject);
        String firstsplit = "#EXTINF:";
        String[] divide = fileContent.split(firstsplit);
        // each entry holds the text of one #EXTINF block (the first may hold the #EXTM3U header)
        String currentCategory ="currentcategory";
        // currentCategory starts as a value that equalsIgnoreCase treats as equal to
        // "currentCategory" in the checks below. Until a real group title appears, no header is
        // added and no category name is set.
        for (int i = 0; i < divide.length; i++) {
            String linecontent = divide[i];
            // A piece that holds #EXTM3U is taken as the playlist header and makes no item.
            if (linecontent.contains(EXT_M3U)) {
                if (linecontent.contains(EXT_PLAYLIST_NAME)) {
                    {
                        // For #EXTM3U x-tvg=1 #PLAYLIST:Mine, the params are the text between the
                        // two tags and the name is Mine. Only colons are removed from the name, so
                        // a trailing line break stays.
                        String playlistparams = linecontent.substring(EXT_M3U.length(), linecontent.indexOf(EXT_PLAYLIST_NAME));
                        String playlistname = linecontent.substring(linecontent.indexOf(EXT_PLAYLIST_NAME) + EXT_PLAYLIST_NAME.length());
                        m3uplaylist.setPlaylistName(playlistname.replace(":", ""));
                        m3uplaylist.setPlaylistParams(playlistparams);
                    }
                } else {
                    m3uplaylist.setPlaylistName("Noname Playlist");
                    m3uplaylist.setPlaylistParams("No Params");
                }
            } else {
                M3UItem m3UItem = new M3UItem();
                // Split at the first comma only: attributes in output2[0], and name plus URL in
                // output2[1], so a comma inside the channel name stays in the name.
                String[] output2 = linecontent.split(",", 2);
                if (linecontent.contains("group-title=")) {
                    String DoMa[] = linecontent.split("group-title=");
                    // A quoted value is the text between the first pair of quotes after
                    // group-title=, so group-title="News" gives News; an unquoted one ends at the
                    // first space or comma, so group-title=News,Channel gives News.
                    String series[] = DoMa[1].split("\"");
                    String group = series.length > 1 ? series[1] : series[0].split("[ ,]")[0];
                    // categoryArray is scanned only when the group differs from the previous
                    // item's group, so consecutive items of one group skip the scan.
                    if (!currentCategory.equalsIgnoreCase(group)) {
                        currentCategory = group;
                        // add a header item the first time a category is seen
                        if (categoryArray.size() > 0) {
                            // dadtrigger turns true if this group was already announced, so a
                            // group that comes back after another keeps only its first header.
                            boolean dadtrigger = false;
                            for (int j = 0; j < categoryArray.size(); j++) {
                                Log.d("etido", "categoryArray[j]: " + categoryArray.get(j) + " currentCategory: " + currentCategory);
                                if (categoryArray.get(j).equalsIgnoreCase(currentCategory)) {
                                    dadtrigger = true;
                                }
                            }
                            if (!dadtrigger) {
                                if(!currentCategory.equalsIgnoreCase("currentCategory")){
                                    categoryArray.add(currentCategory);
                                    M3UItem submenuitem1 = new M3UItem();
                                    Log.d("etido", "currentCategory1: " + currentCategory);
                                    submenuitem1.setItemName("=== " + currentCategory + " ===");
                                    submenuitem1.setItemUrl("http://qwerty.tk");
                                    m3UItemList.add(submenuitem1);
                                }
                            }
                        } else {
                            Log.d("etido", "currentCategory2: " + currentCategory);
                            if(!currentCategory.equalsIgnoreCase("currentCategory")){
                                categoryArray.add(currentCategory);
                                M3UItem submenuitem = new M3UItem();
                                submenuitem.setItemName("=== " + currentCategory + " ===");
                                submenuitem.setItemUrl("http://qwerty.tk");
                                m3UItemList.add(submenuitem);
                            }
                        }
                    }
                }

                if (output2[0].contains(EXT_LOGO)) {
                    // For -1 tvg-id="" tvg-logo="a.png" group-title="News", the duration is
                    // everything before tvg-logo (-1 tvg-id="" plus spaces). Once = and quotes are
                    // removed, the logo becomes a.png group-title=News.
                    String duration = output2[0].substring(0, output2[0].indexOf(EXT_LOGO)).replace(":", "").replace("\n", "");
                    String logo = output2[0].substring(output2[0].indexOf(EXT_LOGO) + EXT_LOGO.length()).replace("=", "").replace("\"", "").replace("\n", "");
                    // e.g. -1 tvg-id="" tvg-name="..." tvg-logo="..." group-title="General",Channel Name
                    m3UItem.setItemDuration(duration);
                    // The logo ends at the first space, which cuts off the attributes that follow
                    // it.
                    if (logo.contains(" ")) {
                        String logo2 = logo.split(" ")[0];
                        m3UItem.setItemIcon(logo2);
                    } else {
                        m3UItem.setItemIcon(logo);
                    }
                } else {
                    // Without a logo, the whole attribute text, minus colons and line breaks,
                    // becomes the duration.
                    String duration = output2[0].replace(":", "").replace("\n", "");
                    m3UItem.setItemDuration(duration);
                    m3UItem.setItemIcon("");
                }
                try {
                    // The URL starts at the first http after the first comma, and the name is
                    // everything before it. If there is no http or no comma, the exception lands
                    // in the catch, and the item is still added with whatever fields were already
                    // set.
                    String videoUrl = output2[1].substring(output2[1].indexOf(EXT_URL)).replace("\n", "").replace("\r", "");
                    String videoName = output2[1].substring(0, output2[1].indexOf(EXT_URL)).replace("\n", "");

                    // separator-like names become section headers
                    if (videoName.contains("< < <") || videoName.contains("> > >") || videoName.contains("<<<") || videoName.contains(">>>") || videoName.contains("---") || videoName.contains("***") || videoName.contains("###") || videoName.contains("*_*_*") || videoName.contains("*-*-*") || videoName.contains("*.*.*")) {
                        // For --- Sports --- the marker characters are stripped, giving === Sports
                        // === with the inner spaces kept. Dots anywhere in the name are removed
                        // too.
                        videoName = videoName.replace("<", "").replace(">", "").replace("-", "").replace("*", "").replace("#", "").replace(".", "");
                        videoName = "=== " + videoName + " ===";
                    }

                    Log.e("etido", "namecontent: " + videoName);
                    // Any further #EXT line between the name and the URL is cut off the name.
                    String[] videoNameData = videoName.split("#EXT");

                    if (videoNameData.length > 1) {
                        videoName = videoNameData[0];
                    }
                    // Only the text before the first ( is kept, so News 24 HD (backup) is named
                    // News 24 HD with its trailing space.
                    String[] dataCount = videoName.split("\\(");
                    if (dataCount.length > 1) {
                        // The id is the hashCode of a normalized name. News 24 HD becomes news24hd
                        // and then news24 once hd is removed, so names that normalize alike share
                        // an id.
                        String value = dataCount[0].trim().replace("F===ing", "Fuuuing").toLowerCase().replace(" ", "").replace(" ", "").replace(" ", "").replace(".it", "").replace("full", "").replace("+1fhd", "").replace("fhd", "").replace("hd", "").replace("sd", "").replace("+", "plus");
                        m3UItem.setItemId(value.hashCode());

                        m3UItem.setItemName(dataCount[0].replace("F===ing", "Fuuuing"));

                        // An item gets a category name only after a real group title has been
                        // seen. A piece without group-title keeps the category from earlier
                        // pieces.
                        if(!currentCategory.equalsIgnoreCase("currentCategory")){
                        m3UItem.setCategoryName("=== " + currentCategory + " ===");
                        }
                        Log.d("etido", "m3uparser.Builder itemid: " + dataCount[0].trim().toLowerCase().replace(" ", "").replace(" ", "").replace(" ", "").replace(".it", "").replace("full", "").replace("+1fhd", "").replace("fhd", "").replace("hd", "").replace("sd", "").replace("+", "plus"));
                    } else {
                        String value = videoName.trim().replace("F===ing", "Fuuuing").toLowerCase().replace(" ", "").replace(" ", "").replace(" ", "").replace(".it", "").replace("full", "").replace("+1fhd", "").replace("fhd", "").replace("hd", "").replace("sd", "").replace("+", "plus");
                        m3UItem.setItemId(value.hashCode());
                        m3UItem.setItemName(videoName.replace("F===ing", "Fuuuing"));
                        if(!currentCategory.equalsIgnoreCase("currentCategory")){
                            m3UItem.setCategoryName("=== " + currentCategory + " ===");
                        }
                        Log.d("etido", "m3uparser.Builder name: " + videoName.trim().toLowerCase().replace(" ", "").replace(" ", "").replace(" ", "").replace(".it", "").replace("full", "").replace("+1fhd", "").replace("fhd", "").replace("hd", "").replace("sd", "").replace("+", "plus"));
                    }

                    m3UItem.setItemUrl(videoUrl);
                } catch (Exception e) {
                    // A failure is logged, and parsing goes on with the next piece.
                    Log.e("Google", "Error: " + e.fillInStackTrace());
                }

                m3UItemList.add(m3UItem);
            }
        }
        m3uplaylist.setPlaylistItems(m3UItemList);


        return m3uplaylist;

    }
}
