/*
 * Asks the user for an exchange code in a dialog on the plugin's stored activity, and when they
 * confirm it logs the code and passes it to the support listener. Building views means it must run
 * on the UI thread.
 */
package com.lormenia.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.lormenia.support.SupportManager;

class ExchangeCodeInputRunnable implements Runnable {
    private final int maxLength;

    ExchangeCodeInputRunnable(int length) {
        maxLength = length;
    }

    public void run() {
        final EditText inputServer = new EditText(PluginUtils.sActivity);
        inputServer.setFocusable(true);
        // LengthFilter cuts off typed or pasted text beyond maxLength characters.
        inputServer.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        AlertDialog.Builder builder = new AlertDialog.Builder(PluginUtils.sActivity);
        // Cancel has a null listener, so it only closes the dialog and never calls the support
        // listener.
        builder.setTitle("输入兑换码").setView(inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputName = inputServer.getText().toString();
                LogUtils.d("INPUT", inputName);
                SupportManager.getListener().onExchangeCode(inputName);
            }
        });
        builder.show();
    }
}
