/**
 * Makes every type in this package default to checked return values and non-null parameters.
 */
@CheckReturnValue
@ParametersAreNonnullByDefault
package com.aliyun.rapt.commons.com.google.common.xml;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
