/*
 * Click handler that opens SignupActivity from the grid's context; it holds no state other than
 * the grid.
 */
package com.dralatra.mobbles.grid;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.social.SignupActivity;

final class SignupClickListener implements View.OnClickListener {

    final MobbleGridView grid;

    SignupClickListener(MobbleGridView mv) {
        grid = mv;
    }

    @Override
    public void onClick(View clickedView) {


        Intent signupIntent = new Intent(grid.context, SignupActivity.class);
        grid.context.startActivity(signupIntent);

    }

}
