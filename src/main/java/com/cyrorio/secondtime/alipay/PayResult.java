package com.cyrorio.secondtime.alipay;

/**
 * The string PayTask.pay returns: resultStatus={9000};result={...};memo={...}, in any order.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = gatherValue(rawResult, "resultStatus");
		result = gatherValue(rawResult, "result");
	}

	/**
	 * The text between key={ and the next }; (or the last } when it ends the string).
	 */
	private String gatherValue(String content, String key) {
		if (content == null) {
			return "";
		}
		String prefix = key + "={";
		int start = -1;
		int from = 0;
		while ((from = content.indexOf(prefix, from)) != -1) {
			if (from == 0 || content.charAt(from - 1) == ';') {
				start = from + prefix.length();
				break;
			}
			from++;
		}
		if (start == -1) {
			return "";
		}
		int end = content.indexOf("};", start);
		if (end == -1) {
			end = content.lastIndexOf('}');
		}
		if (end < start) {
			return "";
		}
		return content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
