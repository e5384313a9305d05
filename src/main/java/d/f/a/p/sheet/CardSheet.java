package d.f.a.p.sheet;

import d.e.a.c.g.b_2;

/**
 * Declares no members; all of its behavior comes from b_2.
 */
public class CardSheet extends b_2 {
}
