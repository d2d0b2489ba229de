/*
 * Turns an update-check JSON reply into a ResponseEntity that holds a Data object with the update
 * URL, name, version, description, type and package-change flag.
 */
package com.velbenix.appupdate.utils;

import com.velbenix.appupdate.entity.Data;
import com.velbenix.appupdate.entity.ResponseEntity;

import org.json.JSONObject;

/***
 * 包裹所有返回值
 */
public class ResponseParser {

	//全局返回值
	private String json;

	public ResponseParser(String json) {
		this.json = json;
	}

	public ResponseEntity getEntity() {
		ResponseEntity entity =null ;
		// Every field is read with a getter that throws when the key is missing or has the wrong
		// type. Any absent field, a missing data object or malformed JSON therefore makes the
		// whole result null.
		try {
			 entity = new ResponseEntity();
			JSONObject jo = new JSONObject(json);
			entity.setCode(jo.getString("code"));
			entity.setCode_desc(jo.getString("code_desc"));	
			entity.setError(jo.getInt("error"));	
			entity.setIs_login(jo.getInt("is_login"));	
			entity.setCode(jo.getString("code"));	
			
			Data data = new Data();
			JSONObject msg = jo.getJSONObject("data");
			data.setUpdate_url(msg.getString("update_url"));
			data.setUpdate_name(msg.getString("update_name"));	
			data.setUpdate_version(msg.getString("update_version"));	
			data.setUpdate_desc(msg.getString("update_desc"));		
			data.setUpdate_type(msg.getInt("update_type"));	
			data.setChange_package(msg.getInt("change_package"));	
			
			entity.setData(data);
			
			return entity;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
}
