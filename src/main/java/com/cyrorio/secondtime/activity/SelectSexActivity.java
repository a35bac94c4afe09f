/*
 * Records a gender choice: either tap starts the main screen, saves the first-run marker, saves a
 * sex code of 1 for male or 2 for female, shows a tip and closes.
 */
package com.cyrorio.secondtime.activity;

import android.app.Activity;
import android.widget.LinearLayout;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.Infoutil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_selectsex)
public class SelectSexActivity extends Activity {

	@ViewById
	LinearLayout llmale, llfemale;

	@Click
	void llmale() {

		MainActivity_.intent(this).start();
		AppContext.getInstance().getInfoutil().saveFirst();
		AppContext.getInstance().getInfoutil().saveSex(1);
		AllUtil.tip(this, "你选择了男神，亲~", 2 * 1000);

		finish();
	}

	@Click
	void llfemale() {
		MainActivity_.intent(this).start();
		// Here the first-run marker is saved through a new Infoutil built on this activity instead
		// of the shared one.
		Infoutil infoutil_ = new Infoutil(this);
		infoutil_.saveFirst();
		AppContext.getInstance().getInfoutil().saveSex(2);
		AllUtil.tip(this, "你选择了女神，亲~", 2 * 1000);

		finish();
	}
}
