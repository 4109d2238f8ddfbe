/*
 * Supplies the first welcome page's layout to the base fragment and adds no views or behaviour of
 * its own.
 */
package com.norderia.userclient.activity.welcom;

import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseFragment;

public class WelcomeFirstFragment extends QMUserBaseFragment {


	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_welcome_first;
	}

}
