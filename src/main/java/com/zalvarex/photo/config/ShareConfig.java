/*
 * Integer codes for share, comment and like item kinds, with helpers that turn a code into a short
 * category label and turn a label back into a short or long comment code. getText and
 * getTextSimple return the same label for every input. The simple form merges equal branches with
 * fall-through and drops the shop cases, which in getText only reassign the value the variable
 * starts with.
 */
package com.zalvarex.photo.config;

public class ShareConfig {

    public static final int ShareUnknown = 0;
    public static final int ShareNormal = 5000;
    public static final int ShareWebPage = 7000;
    /**
     * The big-image web page variants 7001 and 7002 have no case in either label method, so they
     * get the unmatched result rather than the ShareWebPage label.
     */
    public static final int ShareWebPage_Big_Image = 7001;

    public static final int ShareWebPage_Big_Image_No_Link = 7002;

    public static final int ShareBook = 8000;

    public static final int SharePic = 9000;
    public static final int SharePos = 10000;
    public static final int ShareMovie = 12000;

    public static final int ShareApp = 14000;
    public static final int ShareArticle = 15000;
    public static final int ShareVideo = 16000;
    public static final int Comment_Movie_Short = 17000;
    public static final int Comment_Movie_Long = 18000;
    public static final int Like_Movie = 19000;

    public static final int Share_Spot = 20000;
    public static final int Comment_Spot_Short = 21000;
    public static final int Comment_Spot_Long = 22000;
    public static final int Like_Spot = 23000;

    /**
     * The shop codes are consecutive rather than spaced by 1000, so 32001 to 32003 are taken and a
     * new category must start elsewhere.
     */
    public static final int Share_Shop = 32000;
    public static final int Comment_Shop_Short = 32001;
    public static final int Comment_Shop_Long = 32002;
    public static final int Like_Shop = 32003;


    /**
     * Starts from the literal in text, so any code without a case, including ShareUnknown, returns
     * it unchanged; ShareNormal and SharePic both give the same label.
     */
    public static String getText(int itemType) {
        String text = "";
        switch (itemType) {
            case ShareNormal:
                text = "图片";
                break;
            case ShareWebPage:
                text = "链接";
                break;
            case ShareBook:
                text = "图书";
                break;
            case ShareApp:
                text = "应用";
                break;
            case SharePic:
                text = "图片";
                break;
            case ShareArticle:
                text = "文章";
                break;
            case ShareVideo:
                text = "视频";
                break;
            case SharePos:
                text = "位置";
                break;
            case Comment_Movie_Short:
                text = "电影";
                break;
            case Comment_Movie_Long:
                text = "电影";
                break;
            case Like_Movie:
                text = "电影";
                break;
            case ShareMovie:
                text = "电影";
                break;
            case Share_Spot:
                text = "景区";
                break;
            case Comment_Spot_Short:
                text = "景区";
                break;
            case Comment_Spot_Long:
                text = "景区";
                break;
            case Like_Spot:
                text = "景区";
                break;
            case Share_Shop:
                text = "";
                break;
            case Comment_Shop_Short:
                text = "";
                break;
            case Comment_Shop_Long:
                text = "";
                break;
            case Like_Shop:
                text = "";
                break;
        }
        return text;

    }

    /**
     * Grouped cases fall through to one assignment; e.g. Like_Movie (19000) and ShareMovie (12000)
     * both reach the movie label.
     */
    public static String getTextSimple(int itemType) {
        String text = "";
        switch (itemType) {
            case ShareNormal:
                text = "图片";
                break;
            case ShareWebPage:
                text = "链接";
                break;
            case ShareBook:
                text = "图书";
                break;
            case ShareApp:
                text = "应用";
                break;
            case SharePic:
                text = "图片";
                break;
            case ShareArticle:
                text = "文章";
                break;
            case ShareVideo:
                text = "视频";
                break;
            case SharePos:
                text = "位置";
                break;
            case Comment_Movie_Short:
            case Comment_Movie_Long:
            case Like_Movie:
            case ShareMovie:
                text = "电影";
                break;

            case Share_Spot:
            case Comment_Spot_Short:
            case Comment_Spot_Long:
            case Like_Spot:
                text = "景区";
                break;
        }
        return text;

    }

    /**
     * Matches the label exactly with equals, so a null argument throws NullPointerException and
     * any other label gives ShareUnknown (0); the movie label from getText(Comment_Movie_Short)
     * maps back to Comment_Movie_Short (17000).
     */
    public static int getCommentTypeShort(String shareType) {
        int type = ShareConfig.ShareUnknown;
        if (shareType.equals("电影")) {
            type = Comment_Movie_Short;
        }else if (shareType.equals("景区")) {
            type = Comment_Spot_Short;
        }else if (shareType.equals("商店")) {
            type = Comment_Shop_Short;
        }

        return type;
    }

    /**
     * Long-form counterpart with the same matching rules; e.g. the spot label returns
     * Comment_Spot_Long (22000) and the shop label returns Comment_Shop_Long (32002).
     */
    public static int getCommentTypeLong(String shareType) {
        int type = ShareConfig.ShareUnknown;
        if (shareType.equals("电影")) {
            type = Comment_Movie_Long;
        }else if (shareType.equals("景区")) {
            type = Comment_Spot_Long;
        }else if (shareType.equals("商店")) {
            type = Comment_Shop_Long;
        }
        return type;
    }

}
