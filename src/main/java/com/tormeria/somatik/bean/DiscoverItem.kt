package com.tormeria.somatik.bean

/**
 * A card of the Discover page, by number: 0 circle, 1 check-in, 2 sport, 3 epidemic, 4 appointment,
 * 5 health calculator, 6 COVID-19, 7 response fund.
 */
class DiscoverItem(var id: Int = 0)
