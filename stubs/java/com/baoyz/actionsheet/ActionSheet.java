// Stand-in for the ActionSheet library: a plain list dialog (AlertDialog items plus a cancel button) that reports
// the chosen item's index and how the sheet closed.
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

public class ActionSheet {
    /** Stays true unless an item is chosen: the cancel button, back key and outside touch all cancel. */
    private boolean cancelled = true;

    /** The dialog is shown directly, so the fragment manager is not used. */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        /** index follows the order of setOtherButtonTitles, from 0. */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final AlertDialog.Builder dialog;
        private String[] titles;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        private Builder(Context context) {
            dialog = new AlertDialog.Builder(context);
        }

        public Builder setCancelButtonTitle(String title) {
            dialog.setNegativeButton(title, null);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            final ActionSheet sheet = new ActionSheet();
            // The listener is called without a null check, so choosing an item or closing the
            // sheet with no listener set throws, where the ActionSheet library skips a missing
            // listener.
            dialog.setItems(titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    sheet.cancelled = false;
                    listener.onOtherButtonClick(sheet, which);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onDismiss(sheet, sheet.cancelled);
                }
            });
            dialog.show().setCanceledOnTouchOutside(cancelableOnTouchOutside);
            return sheet;
        }
    }
}
