/*
 * Models a user profile and converts it to and from JSON. Profile fields sit flat, the slogan
 * count is nested under "userInfo", money sits under "userTotal", and linked social accounts are
 * in the "snsUserInfos" array. parseJson overwrites this instance and rebuilds the account map,
 * creating each account through SnsAuthFactory from its parsed type. toJson writes the same keys
 * back, including "uAdress". Accounts live in a TreeMap, so toJson and getActiveSnsAccounts visit
 * them in key order.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.sns.SnsAuthFactory;
import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.content.callback.JsonFactory;

public class User extends BaseItem implements JsonFactory {

	public static String USER_KEY = "user";
	
	private int id;
	private String nickName;
	private String userName;
	private String password;
	private String secretKey;
	private String myDesc;
	private String address;
    private ContentRequest profilePicture;
	private String email;
	private int fansNum;
	private int followerNum;
	private boolean followed;
	private int sloganNumber;
	private double reserved;
	private double deposit;
	/**
	 * When parsed, accounts are keyed by their snsUserId; the map is null until parseJson or
	 * putSnsAccount creates it, and a later put with the same key replaces the earlier account.
	 */
	private TreeMap snsAccounts;
	private BankAccount bankAccount;

	@Override
	public int getId() {
		// Delegates to getId2, which returns the parsed id.
		return this.getId2();
	}

	
	@Override
	public JsonFactory fromJson(JSONObject jObj) {
        return this.parseJson(jObj);
	}
	
	public void setReserved(double reserved) {
		this.reserved = reserved;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void putSnsAccount(String key, WeiboAccount wa) {
		// The map is created on first use, so accounts can be added before any parse.
		if (null == snsAccounts) {
            snsAccounts = new TreeMap();
		}
		
		snsAccounts.put(key, wa);
	}
	
    public void setProfilePicture(ContentRequest profilePicture) {
        this.profilePicture = profilePicture;
    }
	
	public void setBankAccount(BankAccount bankAccount){
		this.bankAccount = bankAccount;
	}
	
	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	/**
	 * Requires profilePicture to be set. The slogan count goes under "userInfo", money under
	 * "userTotal", and "snsUserInfos" is written only when accounts exist.
	 */
	public JSONObject toJson() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("id", this.id);
			jObj.put("userName",this.userName);
			jObj.put("nickName", this.nickName);
			jObj.put("password", this.password);
			jObj.put("secretKey", this.secretKey);
			jObj.put("myDesc", this.myDesc);
			jObj.put("uAdress", this.address);
			jObj.put("profilePicture", this.profilePicture.getUrl());
			jObj.put("email", this.email);
			
			JSONObject user_InfoJ = new JSONObject(); 
			user_InfoJ.put("sloganNumber",sloganNumber);
			jObj.put("fansNum", fansNum);
			jObj.put("followerNum", followerNum);
			jObj.put("followed", followed);
			jObj.put("userInfo", user_InfoJ);
			
			JSONObject user_Total_Money_JO = new JSONObject(); 
			user_Total_Money_JO.put("reserved", reserved);
			user_Total_Money_JO.put("deposit", deposit);
			
			jObj.put("userTotal", user_Total_Money_JO);
			JSONArray weibo_array = new JSONArray();
			if (this.snsAccounts != null) {
				Iterator weibos = this.snsAccounts.values().iterator();  
				while (weibos.hasNext()) {  
					WeiboAccount value = (WeiboAccount) weibos.next();  
					weibo_array.put(value.toJson());
				}  
				jObj.put("snsUserInfos", weibo_array);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return jObj;
	}
	
    public User parseJson(JSONObject jObj) {
		// Starts from an empty map each time, so accounts from an earlier parse are dropped even
		// when the new JSON has no account array.
		snsAccounts = new TreeMap();
		int id = JsonHelper.optInt(jObj, "id");
		String userName = JsonHelper.optString(jObj, "userName");
		String nickName = JsonHelper.optString(jObj, "nickName");
		String password = JsonHelper.optString(jObj, "password");
		String secretKey = JsonHelper.optString(jObj, "secretKey");
		String myDesc = JsonHelper.optString(jObj, "myDesc");
		String uAdress = JsonHelper.optString(jObj, "uAdress");
		// The URL passes through JsonHelper.toImageUrl. The new ContentRequest created below
		// discards any image already loaded.
		String profilePictureAddress = JsonHelper.toImageUrl(JsonHelper.optString(jObj, "profilePicture"));
		String email = JsonHelper.optString(jObj,"email");
		// Counts and money stay at 0 when their nested objects are missing; for example, a reply
		// without "userTotal" leaves reserved and deposit at 0.0.
		int sloganNumber = 0;
		int fansNum = JsonHelper.optInt(jObj, "fansNum");
		int followerNum = JsonHelper.optInt(jObj, "followerNum");
		boolean followed = JsonHelper.optBoolean(jObj, "followed");
		double reserved = 0;
		double deposit = 0;
		JSONObject user_infoJ = JsonHelper.optObject(jObj, "userInfo");
		if (user_infoJ != null) {
			sloganNumber = JsonHelper.optInt(user_infoJ, "sloganNumber");
		}
		
		JSONObject user_total_JO = JsonHelper.optObject(jObj, "userTotal");
		if (user_total_JO != null) {
			reserved = JsonHelper.optDouble(user_total_JO, "reserved");
			deposit = JsonHelper.optDouble(user_total_JO, "deposit");
		}
		
		this.setId(id);
		this.setUserName(userName);
		this.setNickName(nickName);
		this.setPassword(password);
		// Assigned directly because the class has no setter for this field.
		this.secretKey = secretKey;
		this.setMyDesc(myDesc);
		this.setAddress(uAdress);
        this.setProfilePicture(new ContentRequest(profilePictureAddress));
		this.setEmail(email);
		this.setSloganNumber(sloganNumber);
		this.setFollowerNum(followerNum);
		this.setFansNum(fansNum);
		this.setFollowed(followed);
		this.setReserved(reserved);
		this.setDeposit(deposit);
		
		try {
			JSONArray weibos = JsonHelper.optArray(jObj, "snsUserInfos");
			
			if (weibos != null) {
				int j = weibos.length();
				
				for (int i = 0; i < j; i++) {
					JSONObject weibo = weibos.getJSONObject(i);
					// The type read from each entry picks the concrete account class, and the
					// entry then fills that account's fields; a later entry with the same
					// snsUserId replaces an earlier one.
					int type = WeiboAccount.parseType(weibo);
					WeiboAccount wa = SnsAuthFactory.createAccount(type);
					wa.parseFields(weibo);
					this.snsAccounts.put(wa.getSnsUserId(), wa);
				}
				
			  	return this;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
    
		
		return this;	
    }

	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		return null;
	}
	
	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId2() {
		return id;
	}
	public void setSloganNumber(int sloganNumber) {
		this.sloganNumber = sloganNumber;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserName() {
		return userName;
	}
	public void setMyDesc(String myDesc) {
		this.myDesc = myDesc;
	}
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}
	public String getNickName() {
		return nickName;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setFollowerNum(int followerNum) {
		this.followerNum = followerNum;
	}
	public String getPassword() {
		return password;
	}
	/**
	 * Key of the own user's session, used to sign requests; "" for other users.
	 */
	public String getSecretKey() {
		return secretKey;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMyDesc() {
		return myDesc;
	}


    public void removeSnsAccount(String key) {
        // Requires the map to exist, which parseJson or putSnsAccount ensures; an absent key is
        // ignored.
        if (this.snsAccounts.containsKey(key)) {
            this.snsAccounts.remove(key);
        }
    }
	
	public String getAddress() {
		return address;
	}
    public ContentRequest getProfilePicture() {
		return profilePicture;
	}
	public String getEmail() {
		return email;
	}
	public int getSloganNumber() {
		return sloganNumber;
	}
	public double getReserved() {
		return reserved;
	}
	public double getDeposit() {
		return deposit;
	}
	public int getFansNum() {
		return fansNum;
	}
	public int getFollowerNum() {
		return followerNum;
	}
	public boolean isFollowed() {
		return followed;
	}

    public ArrayList getActiveSnsAccounts() {
    	// Returns a new list holding only bound accounts, in key order; it is empty when no map
    	// exists or no account is bound.
    	ArrayList arrayList = new ArrayList();
    	
    	if (this.snsAccounts != null) {
        	Iterator weibos = this.snsAccounts.values().iterator();
        	
        	while (weibos.hasNext()) {
        		WeiboAccount value = (WeiboAccount) weibos.next();
        		
        		if (value.isBound()) {
        		  arrayList.add(value);
        		}
        	}
    	}
    	
    	return arrayList;
    }
}
