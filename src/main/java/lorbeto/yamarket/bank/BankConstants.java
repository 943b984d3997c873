/*
 * Parallel lookup tables: bankNames[i] pairs with bankCodes[i] and accountTypes[i] with
 * accountTypeCodes[i], so entries must be added or reordered in both arrays together.
 */
package lorbeto.yamarket.bank;

public interface BankConstants {
	public final static String[] bankNames = 
		{ "中国工商银行",
		  "中国银行",
		  "中国建设银行",
		  "交通银行",
		  "中信银行",
		  "民生银行",
		  "广东发展银行",
		  "招商银行",
		  "兴业银行",
		  "浦东发展银行"};
	public final static int[] bankCodes =
		{102, 104, 105, 301, 302, 305, 306, 308, 309, 310}; 
	
	public final static String[] accountTypes = 
		{"支付宝账户", "银行账户"};
	
	public final static int[] accountTypeCodes = 
		{1, 2};
	
}
