/*
 * Holds one withdrawal request as parsed from JSON. It keeps request and confirmation times as
 * longs, the requested, confirmed and fee amounts as strings, an account number and a status code.
 * It is shown as a PayItem row. parse overwrites every field, but only some are exposed through
 * getters.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.PayItem;
import lorbeto.yamarket.content.callback.JsonFactory;

public class WithdrawRecord extends BaseItem implements JsonFactory {
  private int id;
  private long applyDate;
  private String applyCash;
  private String confirmCash;
  private String deductFee;
  private String accountNo;
  private int exchangeCashStatus;
  private long confirmDate;


  @Override
  public int getId() {
    return id;
  }

  @Override
  public JsonFactory fromJson(JSONObject json) {
    return parse(json);
  }

  public String getApplyCash() {
    return applyCash;
  }

  @Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
    return new PayItem(context, this);
  }

  public WithdrawRecord parse(JSONObject json) {
    id = JsonHelper.optInt(json, "id");
    // Dates are read as long values with no unit conversion here.
    applyDate = JsonHelper.optLong(json, "applyDate");
    // Amounts stay strings, so no numeric rounding happens during parsing.
    applyCash = JsonHelper.optString(json, "applyCash");
    confirmCash = JsonHelper.optString(json, "confirmCash");
    deductFee = JsonHelper.optString(json, "deductFee");
    accountNo = JsonHelper.optString(json, "accountNo");
    exchangeCashStatus = JsonHelper.optInt(json, "exchangeCashStatus");
    confirmDate = JsonHelper.optLong(json, "confirmDate");

    return this;
  }

  public String getDeductFee() {
    return deductFee;
  }

  public int getExchangeCashStatus() {
    return exchangeCashStatus;
  }

  public long getApplyDate() {
    return applyDate;
  }

}
