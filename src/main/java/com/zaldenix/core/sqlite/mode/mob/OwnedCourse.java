/*
 * Records a purchased course as user, pack and title ids plus an integer price.
 */
package com.zaldenix.core.sqlite.mode.mob;

//课程已购
public class OwnedCourse {
    public int UID;
    public int PackId;
    public int TitleId;
    public int Price;
}
