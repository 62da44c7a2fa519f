package com.og.unite.charge;

import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;

import valnonix.ServerInfoCenter;

/**
 * Retry task for a charge timeout. It loads the backup charge address, then resends the stored
 * request there.
 */
class OGSdkPayCenter$1 implements Runnable {
	final OGSdkPayCenter outer;

	OGSdkPayCenter$1(OGSdkPayCenter center) {
		this.outer = center;
	}

	@Override
	public void run() {
		// Must run before messageControl so CHARGE_URL holds the backup address that is read
		// below.
		ServerInfoCenter.getSecondInstance().readUrl("charge_url");
		OGSdkPub.writeToastLog(OGSdkConstant.CHARGEURL, OGSdkConstant.CHARGE_URL);
		if (OGSdkPayCenter.request != null) {
			// The pay type is passed as stored. messageControl upper-cases it again for the body.
			this.outer.messageControl(OGSdkPayCenter.request.getPayType(), OGSdkConstant.CHARGE_URL);
		}
	}
}
