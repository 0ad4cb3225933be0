package com.talvotro.motorcar;

import androidx.fragment.app.Fragment;

/**
 * Page four of the help pager in MainActivityFragment; written from its caller, which only
 * creates it and hands it to the pager.
 */
public class PageFourFragment extends Fragment {
}
