/*
 * A row's place in the optimized route: its start, a middle stop or its end.
 */
package places

enum class StopKind { Origin, Stop, Destination }
