// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
