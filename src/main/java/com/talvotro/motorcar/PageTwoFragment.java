package com.talvotro.motorcar;

import androidx.fragment.app.Fragment;

/**
 * Page two of the help pager in MainActivityFragment; written from its caller, which only
 * creates it and hands it to the pager.
 */
public class PageTwoFragment extends Fragment {
}
