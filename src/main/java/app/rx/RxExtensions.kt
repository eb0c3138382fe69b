package app.rx

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/* The source, subscribed on the io scheduler */
fun <T> asyncIo(source: Single<T>): Single<T> = source.subscribeOn(Schedulers.io())
