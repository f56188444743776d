/*
 * Extends M_2 with no members of its own.
 */
package completion

import androidx.camera.core.impl.M_2

interface Completion : M_2
