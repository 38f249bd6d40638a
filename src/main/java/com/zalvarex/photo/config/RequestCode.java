/*
 * Distinct request codes 1 through 13, one for each kind of request, so a returned result can be
 * matched to the request that asked for it.
 */
package com.zalvarex.photo.config;

public class RequestCode {
    public static final int Tag_Add_RET = 1;

    public static final int Video_Cover_Set = 2;

    public static final int Topic_Circle_Set_Cover = 3;

    public static final int Choose_City = 4;

    public static final int Topic_Circle_Select = 5;

    public static final int Request_Chat_Image = 6;
    public static final int Request_ImageFS_Select = 7;

    public static final int Request_LatLng_Add = 8;
    public static final int Request_LatLng_Map = 9;

    public static final int Video_Channel_Select = 10;

    public static final int Video_Chat_Send = 11;
    public static final int Redbag_Send = 12;
    /**
     * A new code should take 14 or above to stay distinct from the existing ones.
     */
    public static final int Redbag_Receive = 13;
}
