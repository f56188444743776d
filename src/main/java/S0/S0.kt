/*
 * Declares two empty interfaces with no members, usable only as type markers.
 */
package S0

interface b_2

interface h_2
