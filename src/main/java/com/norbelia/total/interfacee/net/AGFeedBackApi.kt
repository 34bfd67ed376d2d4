package com.norbelia.total.interfacee.net

/** Backend calls; the area that uses them adds its members here. */
interface AGFeedBackApi {
}
