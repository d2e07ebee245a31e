/*
 * Stand-in for the ConvenientBanner library, which no registry serves: a pager of pages made by a
 * holder from a list of items, turning by itself while started, with a page indicator and item clicks.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
