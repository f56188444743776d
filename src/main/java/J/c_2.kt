package J

interface c_2<T> {
    fun b(value: T)

    fun e0(throwable: Throwable)
}
