/*
 * Holds one immutable string, exposed to Java callers as a public field.
 */
package z1

class m_2(@JvmField val a: String)
