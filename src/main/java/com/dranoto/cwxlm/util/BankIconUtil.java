/*
 * Picks the icon by substring match on the bank name, testing 工商 before 建设; null or any other name
 * gets the default icon.
 */
package com.dranoto.cwxlm.util;

import com.dranoto.cwxlm.R;

/**
 * The icon of a bank, by its name.
 */
public class BankIconUtil {

    public static int getIconRes(String bankName) {
        if (bankName == null) {
            return R.mipmap.ic_bank_default;
        } else if (bankName.contains("工商")) {
            return R.mipmap.ic_bank_icbc;
        } else if (bankName.contains("建设")) {
            return R.mipmap.ic_bank_ccb;
        }
        return R.mipmap.ic_bank_default;
    }
}
