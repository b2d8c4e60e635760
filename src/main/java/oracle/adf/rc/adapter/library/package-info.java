/**
 * Applies the Exported annotation to the whole library adapter package.
 */
@Exported
package oracle.adf.rc.adapter.library;

import oracle.javatools.annotations.Exported;
