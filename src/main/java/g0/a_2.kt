package g0

fun interface a_2<T> {
    fun accept(value: T)
}
