/*
 * Declares two empty marker interfaces, a_2 and b_2.
 */
package J2

interface a_2

interface b_2
