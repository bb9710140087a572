/*
 * Reads the "myTask" array from a JSON string into UserTask objects, copying seven fields of each
 * task as text. A missing "myTask" key or invalid JSON yields an empty list; a task missing a
 * field is skipped while the rest still load.
 */
package com.zm.guoxiaotong.parse;

import android.content.Context;

import com.zm.guoxiaotong.bean.UserTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTaskPaser {
	private Context context;

	public ArrayList<UserTask> parseStr(String str){
		ArrayList<UserTask> list = new ArrayList<UserTask>();
		try {
			JSONObject json_head = new JSONObject(str);
			JSONArray array = json_head.getJSONArray("myTask");
			for(int i = 0; i < array.length(); i++){
				UserTask userTask = new UserTask();
				// getJSONObject sits outside the inner try, so a non-object element stops the loop
				// and returns only the tasks read before it.
				JSONObject obj_item = array.getJSONObject(i);
				// The task is added only after all seven fields are set, so a task lacking e.g.
				// "reward" is left out rather than added half-filled.
				try {
					userTask.setDescription(obj_item.get("description").toString());
					userTask.setIssueTime(obj_item.get("issueTime").toString());
					userTask.setReward(obj_item.get("reward").toString());
					userTask.setRoleId( obj_item.get("roleId").toString());
					userTask.setTaskId(obj_item.get("taskId").toString());
					userTask.setTaskName(obj_item.get("taskName").toString());
					userTask.setUserId(obj_item.get("userId").toString());
					list.add(userTask);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return list;
	}
}
