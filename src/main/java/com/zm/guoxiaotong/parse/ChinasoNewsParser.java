/*
 * Turns a JSON response string into a list of news groups, each holding the news items parsed from
 * one inner array. The top-level "code" must equal "0" for "msg" to be read as an array of arrays;
 * otherwise "msg" is shown as a short toast through the constructor's context. Any JSONException
 * is printed and the list built so far is returned, so callers receive an empty or partial list
 * instead of an exception.
 */
package com.zm.guoxiaotong.parse;

import android.content.Context;
import android.widget.Toast;

import com.zm.guoxiaotong.bean.ChinasoNewsBean;
import com.zm.guoxiaotong.bean.ChinasoNewsItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChinasoNewsParser {
	private Context context;
	
	public ChinasoNewsParser(Context context) {
		this.context = context;
	}

	public ArrayList<ChinasoNewsBean> parserStr(String dataStr){
		ArrayList<ChinasoNewsBean> list_ChinasoNewsBean_per_parse = new ArrayList<ChinasoNewsBean>();
		ChinasoNewsBean chinasoNewsBean;
		try {
			// Missing "code" or "msg" keys, or non-array elements, throw JSONException here or
			// below and end the whole parse, not just one item.
			JSONObject obj = new JSONObject(dataStr);
			if(obj.getString("code").equals("0")){
				JSONArray arr = obj.getJSONArray("msg");
				for(int i = 0;i < arr.length(); i++){
					chinasoNewsBean = new ChinasoNewsBean();
					ArrayList<ChinasoNewsItemBean> list_ChinasoNewsItemBean = new ArrayList<ChinasoNewsItemBean>();
					// Each element of "msg" is itself an array; one element yields one
					// ChinasoNewsBean.
					JSONArray item_array = arr.getJSONArray(i);
					for(int j = 0; j < item_array.length(); j++){
						JSONObject item_obj = item_array.getJSONObject(j);
						ChinasoNewsItemBean chinasoNewsItemBean = new ChinasoNewsItemBean();
						// get() requires each of the six keys; one missing key aborts the entire
						// parse, and any groups already added are kept. toString() turns numbers
						// into text, e.g. 12 becomes "12".
						chinasoNewsItemBean.setC_guosou_shijian(item_obj.get("c_guosou_shijian").toString());
						chinasoNewsItemBean.setC_guosou_laiyuan(item_obj.get("c_guosou_laiyuan").toString());
						chinasoNewsItemBean.setC_guosou_datu(item_obj.get("c_guosou_datu").toString());
						chinasoNewsItemBean.setName(item_obj.get("name").toString());
						chinasoNewsItemBean.setThumb(item_obj.get("thumb").toString());
						chinasoNewsItemBean.setC_guosou_datuwenzi(item_obj.get("c_guosou_datuwenzi").toString());
						list_ChinasoNewsItemBean.add(chinasoNewsItemBean);
					}
					// A group is added only after all its items parse, so a group that fails
					// partway is dropped entirely.
					chinasoNewsBean.setList_ChinasoNewsItemBean(list_ChinasoNewsItemBean);
					list_ChinasoNewsBean_per_parse.add(chinasoNewsBean);
				}
			}else{
				Toast.makeText(context,obj.getString("msg"), Toast.LENGTH_SHORT).show();;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list_ChinasoNewsBean_per_parse;
	}
}
