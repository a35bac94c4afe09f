package com.cyrorio.secondtime.view.passwordview;

/**
 * 获取输入密码接口
 * 
 */
interface PasswordView {

	/**
	 * 获取输入的密码
	 * 
	 * @return 返回输入的密码
	 */
	String getPassWord();

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 *            密码
	 */
	void setPassword(String pwd);

	/**
	 * 是否明文显示
	 * 
	 * @param isVisible
	 *            true为可见，false为不可见
	 * 
	 */
	void setPasswordVisibility(boolean isVisible);

	/**
	 * 设置明文类型
	 * 
	 * @param passwordType
	 *            参见PasswordType
	 */
	void setPasswordType(PasswordType passwordType);

	/**
	 * Empties the entered password.
	 */
	void clearPassword();

	/**
	 * Flips the state that setPasswordVisibility sets.
	 */
	void togglePasswordVisibility();

	/**
	 * The listener type is nested in GridPasswordView, so this interface depends on that class.
	 */
	public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

}
