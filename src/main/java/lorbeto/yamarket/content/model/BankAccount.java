/*
 * Holds a user's bank account details and converts them to and from JSON using matching keys, so
 * parseJson applied to toJson's output restores the same field values. It acts as a JSON-built
 * model through fromJson, which fills this instance and returns it. It builds no view and reports
 * id 0.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.JsonFactory;

public class BankAccount extends BaseItem implements JsonFactory {

    
	private String accountName;
	private int userId;
	private String userIdNo;
	private String accountType;
	private String accountNo;
	private String bankNo;
	private String tel;
	
	@Override
	public int getId() {
		// Every account reports id 0, so ids cannot tell accounts apart.
		return 0;
	}

	@Override
	public JsonFactory fromJson(JSONObject jObj) {
		return this.parseJson(jObj);
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
    public JSONObject toJson() {
		// Android's JSONObject.put removes the key when the value is null, so unset string fields
		// are left out rather than written as null.
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("userId", this.getUserId());
			jObj.put("accountName",this.getAccountName());
			jObj.put("tel", this.getTel());
			jObj.put("userIdNo", this.getUserIdNo());
			jObj.put("accountType", this.getAccountType());
			jObj.put("accountNo", this.getAccountNo());
			jObj.put("bankNo", this.getBankNo());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return jObj;
	}
	
    /**
     * Overwrites all seven fields of this instance from the object and returns it; absent keys
     * take JsonHelper's default values.
     */
    public BankAccount parseJson(JSONObject jObj) {
    	int userId = JsonHelper.optInt(jObj, "userId");
    	String accountName = JsonHelper.optString(jObj, "accountName");
        String tel = JsonHelper.optString(jObj, "tel");
        String userIdNo = JsonHelper.optString(jObj, "userIdNo");
        String accountType = JsonHelper.optString(jObj, "accountType");
        String accountNo = JsonHelper.optString(jObj, "accountNo");
        String bankNo = JsonHelper.optString(jObj, "bankNo");

		
		this.setUserId(userId);
		this.setAccountName(accountName);
		this.setTel(tel);
		this.setUserIdNo(userIdNo);
		this.setAccountType(accountType);
		this.setAccountNo(accountNo);
		this.setBankNo(bankNo);
		
		return this;
	}

	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		return null;
	}
	
	public void setUserIdNo(String userIdNo) {
		this.userIdNo = userIdNo;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getAccountName() {
		return accountName;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getUserIdNo() {
		return userIdNo;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public String getAccountNo() {
		return accountNo;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAccountType() {
		return accountType;
	}
	public String getBankNo() {
		return bankNo;
	}
	public String getTel() {
		return tel;
	}

	
}
