/*
 * Shared display strings, key names and integer search or list type codes, plus four lookup
 * methods that turn a type code into a hint, title or query token. Each method is a switch over
 * the type codes with a default branch, so any code without its own case, including every list
 * code from 13 upward, gets the matching default constant. The string constants sit below the
 * methods, but they are compile-time constants whose values are inlined, so declaration order does
 * not matter.
 */
package com.zalvarex.photo.config;

public final class Constants {

    public static final String MENU_ACCOUNT_TITLE = "账户";
    public static final String MENU_PUB_TITLE = "发布";


    public static final String MENU_LOGIN_TITLE = "登录";
    public static final String MENU_REGIST_TITLE = "注册";

    public static final String Regist_Success_Hint = "注册成功请登录";

    public final static String Pref_Account = "pref_account";

    public static final String NO_PRICE = "";
    public static final String NO_REVIEWS = "无人评论";

    /**
     * Package-qualified key strings rather than display text; LOGIN_TYPE, STATE_CODE and
     * SEARCH_TYPE differ only in their last segment.
     */
    public static final String LOGIN_TYPE = "com.zalvarex.weshare.logintype";
    public static final String STATE_CODE = "com.zalvarex.weshare.statecode";

    public static final String Search_User_Title = "用户";
    public static final String Search_Circle_Share_Title = "分享";
    /**
     * Holds the same text as Search_Circle_Share_Title, but getTitle never returns this constant.
     */
    public static final String SEARCH_USER_LIKE_TITLE = "分享";

    /**
     * Circle_Posts and Search_Friend sit at 100 and 200, outside the 0 to 24 run used by the other
     * type codes, so they cannot collide with it.
     */
    public static final int Circle_Posts = 100;
    /**
     * List_Article_Filter takes 23, the only value between List_User_Fav (22) and Article_Hot
     * (24).
     */
    public static final int List_Article_Filter = 23;

    public static final int Search_Friend = 200;

    public static final String SEARCH_TYPE = "com.zalvarex.weshare.searchtype";

    /**
     * The search and list type codes form one run from 0 to 24 with no repeats, so a single int
     * can select either a search category or a list type.
     */
    public static final int SEARCH_DEFAULT = 0;
    public static final int SEARCH_BOOK = 1;
    public static final int SEARCH_SHOP = 2;
    public static final int SEARCH_VIDEO = 3;
    public static final int SEARCH_GOODS = 4;
    public static final int SEARCH_HOTEL = 5;
    public static final int SEARCH_POST = 6;
    public static final int SEARCH_ALBUM = 7;
    public static final int SEARCH_USER = 8;
    public static final int Search_Share = 9;
    public static final int SEARCH_COMIC = 10;
    public static final int SEARCH_TRAVEL = 11;
    public static final int SEARCH_PIC = 12;
    public static final int List_Circle_Share = 13;


    public static final int List_Group = 14;
    public static final int List_Group_Article = 15;
    public static final int List_Group_Article_Tags = 16;
    public static final int List_Group_Article_Chapter = 17;
    public static final int List_Group_Article_Chapter_Detail = 18;


    public static final int List_User_Friend = 19;

    public static final int Search_Phone = 20;
    public static final int Search_Group_Article = 21;
    public static final int List_User_Fav = 22;
    public static final int Article_Hot = 24;


    /**
     * Returns the hint for book, shop, goods and post searches; unlike getQueryHint it has no
     * video case, so SEARCH_VIDEO (3) falls to SEARCH_DEFAULT_HINT.
     */
    public static String getQueryHints(int type) {
        String hint;
        switch (type) {
            case SEARCH_BOOK:
                hint = SEARCH_BOOK_HINT;
                break;
            case SEARCH_SHOP:
                hint = SEARCH_SHOP_HINT;
                break;
            case SEARCH_GOODS:
                hint = SEARCH_GOODS_HINT;
                break;
            case SEARCH_POST:
                hint = SEARCH_POST_HINT;
                break;
            default:
                hint = SEARCH_DEFAULT_HINT;
        }
        return hint;
    }

    /**
     * Same mapping as getQueryHints plus SEARCH_VIDEO, returned as a CharSequence; e.g. 3 gives
     * SEARCH_VIDEO_HINT, while SEARCH_HOTEL (5) gets the default hint.
     */
    public static CharSequence getQueryHint(int type) {
        String hint;
        switch (type) {
            case SEARCH_BOOK:
                hint = SEARCH_BOOK_HINT;
                break;
            case SEARCH_VIDEO:
                hint = SEARCH_VIDEO_HINT;
                break;
            case SEARCH_SHOP:
                hint = SEARCH_SHOP_HINT;
                break;
            case SEARCH_GOODS:
                hint = SEARCH_GOODS_HINT;
                break;
            case SEARCH_POST:
                hint = SEARCH_POST_HINT;
                break;
            default:
                hint = SEARCH_DEFAULT_HINT;
        }
        return hint;
    }

    /**
     * Search_Share (9) and List_Circle_Share (13) both map to Search_Circle_Share_Title, and any
     * unlisted code such as SEARCH_COMIC (10) gets SEARCH_DEFAULT_TITLE.
     */
    public static String getTitle(int type) {
        String hint;
        switch (type) {
            case SEARCH_BOOK:
                hint = SEARCH_BOOK_TITLE;
                break;
            case SEARCH_VIDEO:
                hint = SEARCH_VIDEO_TITLE;
                break;
            case SEARCH_SHOP:
                hint = SEARCH_SHOP_TITLE;
                break;
            case SEARCH_GOODS:
                hint = SEARCH_GOODS_TITLE;
                break;
            case SEARCH_POST:
                hint = SEARCH_POST_TITLE;
                break;
            case SEARCH_USER:
                hint = Search_User_Title;
                break;
            case Search_Share:
                hint = Search_Circle_Share_Title;
                break;
            case List_Circle_Share:
                hint = Search_Circle_Share_Title;
                break;
            default:
                hint = SEARCH_DEFAULT_TITLE;
        }
        return hint;
    }

    /**
     * Converts a type code to a lowercase query token; SEARCH_POST (6) yields "article",
     * SEARCH_ALBUM (7) yields "album", and SEARCH_VIDEO (3) falls to "web".
     */
    public static String getStringFromInt(int type) {
        String string;
        switch (type) {
            case SEARCH_BOOK:
                string = SEARCH_BOOK_STR;
                break;
            case SEARCH_SHOP:
                string = SEARCH_SHOP_STR;
                break;
            case SEARCH_GOODS:
                string = SEARCH_GOODS_STR;
                break;
            case SEARCH_POST:
                string = SEARCH_POST_STR;
                break;
            case SEARCH_ALBUM:
                string = SEARCH_ALBUM_STR;
                break;

            default:
                string = SEARCH_DEFAULT_STR;
        }
        return string;
    }


    public static final String SEARCH_DEFAULT_HINT = "搜索";
    public static final String SEARCH_BOOK_HINT = "搜索图书";
    public static final String SEARCH_SHOP_HINT = "搜索店铺";
    public static final String SEARCH_VIDEO_HINT = "电影，电视剧，动漫";
    public static final String SEARCH_GOODS_HINT = "搜索商品";
    public static final String SEARCH_HOTEL_HINT = "搜索旅馆";
    public static final String SEARCH_POST_HINT = "搜索信息";


    public static final String SEARCH_DEFAULT_TITLE = "";
    public static final String SEARCH_BOOK_TITLE = "图书";
    public static final String SEARCH_VIDEO_TITLE = "影视";
    public static final String SEARCH_SHOP_TITLE = "店铺";
    public static final String SEARCH_GOODS_TITLE = "商品";
    public static final String SEARCH_HOTEL_TITLE = "旅馆";
    public static final String SEARCH_POST_TITLE = "信息";



    /**
     * Tokens returned by getStringFromInt; SEARCH_HOTEL_STR has no case there, so SEARCH_HOTEL
     * maps to the default token.
     */
    public static final String SEARCH_DEFAULT_STR = "web";
    public static final String SEARCH_BOOK_STR = "book";
    public static final String SEARCH_SHOP_STR = "shop";
    public static final String SEARCH_GOODS_STR = "goods";
    public static final String SEARCH_HOTEL_STR = "hotel";
    public static final String SEARCH_POST_STR = "article";
    public static final String SEARCH_ALBUM_STR = "album";

}
