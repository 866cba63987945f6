/*
 * Three static flags shared through the class rather than any fragment instance; they start false
 * and change only where other code sets them.
 */
package com.jalvino.thailandtong.view.fragment;

import android.support.v4.app.Fragment;

/**
 * The user centre page; its flags say whether new messages, comments or likes arrived since the
 * user last opened them (red dots on the mine grid).
 */
public class MineFragment extends Fragment {
    public static boolean isNewMessage;
    public static boolean isNewComment;
    public static boolean isNewZan;
}
