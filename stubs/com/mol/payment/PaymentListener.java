// Stand-in for the MOL payment SDK's PaymentListener, answered by the stand-in MOLPayment.
package com.mol.payment;

import android.os.Bundle;

public interface PaymentListener {
    void onBack(int resultCode, Bundle result);
}
