/*
 * Loads region and city names from string-array resources. getProvinceNames returns the top-level
 * list as stored, and getCityLists reads one city array per region into a 34-slot array in a fixed
 * order. Each call reads the resources again and returns new arrays.
 */
package com.syletro.itouhu.util;

import android.content.Context;
import android.content.res.Resources;

import com.syletro.itouhu.R;

public final class ProvinceUtils 
{
	/**
	 * Callers pairing this with getCityLists depend on province_item listing regions in the same
	 * order as the slots filled there.
	 */
	public static String[] getProvinceNames(Context ctx) {
		return ctx.getResources().getStringArray(R.array.province_item);
	}
	
	public static String[][] getCityLists(Context ctx) {
		// Sized for exactly the 34 slots filled below; a new region needs a larger array and its
		// own assignment, or writing index 34 throws ArrayIndexOutOfBoundsException.
		String[][] cityLists = new String[34][];
		Resources resources = ctx.getResources();		
        // Slots are positional: slot i holds the cities for region i, so reordering these lines
        // changes what every index means to callers.
        cityLists[0] = resources.getStringArray(R.array.beijing_province_item);
        cityLists[1] = resources.getStringArray(R.array.tianjin_province_item);
        cityLists[2] = resources.getStringArray(R.array.shanghai_province_item);
        cityLists[3] = resources.getStringArray(R.array.chongqing_province_item);
        cityLists[4] = resources.getStringArray(R.array.heibei_province_item);
        cityLists[5] = resources.getStringArray(R.array.shanxi1_province_item);
        cityLists[6] = resources.getStringArray(R.array.neimenggu_province_item);
        cityLists[7] = resources.getStringArray(R.array.liaoning_province_item);
        cityLists[8] = resources.getStringArray(R.array.jilin_province_item);
        cityLists[9] = resources.getStringArray(R.array.heilongjiang_province_item);         
        cityLists[10] = resources.getStringArray(R.array.jiangsu_province_item);         
        cityLists[11] = resources.getStringArray(R.array.zhejiang_province_item);
        cityLists[12] = resources.getStringArray(R.array.anhui_province_item);
        cityLists[13] = resources.getStringArray(R.array.fujian_province_item);
        cityLists[14] = resources.getStringArray(R.array.jiangxi_province_item);         
        cityLists[15] = resources.getStringArray(R.array.shandong_province_item);
        cityLists[16] = resources.getStringArray(R.array.henan_province_item);
        cityLists[17] = resources.getStringArray(R.array.hubei_province_item);
        cityLists[18] = resources.getStringArray(R.array.hunan_province_item);         
        cityLists[19] = resources.getStringArray(R.array.guangdong_province_item);
        cityLists[20] = resources.getStringArray(R.array.guangxi_province_item);
        cityLists[21] = resources.getStringArray(R.array.hainan_province_item);
        cityLists[22] = resources.getStringArray(R.array.sichuan_province_item);         
        cityLists[23] = resources.getStringArray(R.array.guizhou_province_item);
        cityLists[24] = resources.getStringArray(R.array.yunnan_province_item);
        cityLists[25] = resources.getStringArray(R.array.xizang_province_item);
        cityLists[26] = resources.getStringArray(R.array.shanxi2_province_item);         
        cityLists[27] = resources.getStringArray(R.array.gansu_province_item);
        cityLists[28] = resources.getStringArray(R.array.qinghai_province_item);
        cityLists[29] = resources.getStringArray(R.array.ningxia_province_item);
        cityLists[30] = resources.getStringArray(R.array.xinjiang_province_item);         
        cityLists[31] = resources.getStringArray(R.array.hongkong_province_item);
        cityLists[32] = resources.getStringArray(R.array.aomen_province_item);
        cityLists[33] = resources.getStringArray(R.array.taiwan_province_item);
        return cityLists;
	}
	
	
}
