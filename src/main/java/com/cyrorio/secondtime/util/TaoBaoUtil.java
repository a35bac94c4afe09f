package com.cyrorio.secondtime.util;

import com.cyrorio.secondtime.api.HttpUtil;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds the signed order string that Alipay's PayTask.pay takes. The merchant's partner id,
 * seller account and RSA private key are the merchant's own and are not in the code: without a
 * key the sign is empty.
 */
public class TaoBaoUtil {
	private static final String PARTNER = "";
	private static final String SELLER = "";
	private static final String RSA_PRIVATE = "";

	public String getOrderInfo(String subject, String body, String orderId, String price) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER).append("\"");
		sb.append("&seller_id=\"").append(SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(orderId).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		sb.append("&notify_url=\"").append(HttpUtil.getUrl()).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		return sb.toString();
	}

	/**
	 * SHA1withRSA over the order string with the merchant key, Base64 and URL encoded.
	 */
	public String getSign(String content) {
		if (RSA_PRIVATE.length() == 0) {
			return "";
		}
		try {
			byte[] key = android.util.Base64.decode(RSA_PRIVATE, android.util.Base64.DEFAULT);
			PrivateKey privateKey = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			String sign = android.util.Base64.encodeToString(signature.sign(),
					android.util.Base64.NO_WRAP);
			return URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
