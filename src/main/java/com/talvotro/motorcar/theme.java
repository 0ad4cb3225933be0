/*
 * Adds nothing to FullscreenBaseActivity; all behavior is inherited.
 */
package com.talvotro.motorcar;

import unnamed.FullscreenBaseActivity;

public class theme extends FullscreenBaseActivity {
}
