package com.timqi.collapsibletextview;

public final class R {
    public static final class attr {
        /**  
         *  Maximum lines displayed for collapsed text
         */
        public static final int collapsedLines = 0x7f04005b;
        /**  
         *  Suffix text shown while the text is collapsed
         */
        public static final int collapsedText = 0x7f04005c;
        /**  
         *  Suffix text shown while the text is expanded
         */
        public static final int expandedText = 0x7f0400a4;
        /**  
         * The color of the suffix text
         */
        public static final int suffixColor = 0x7f040164;
        /**  
         *  When to trigger collapse/expand actions on suffix taps
         */
        public static final int suffixTrigger = 0x7f040165;
    }
    public static final class styleable {
        /** Attributes that can be used with a CollapsibleTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CollapsibleTextView_collapsedLines com.timqi.collapsibletextview:collapsedLines}</code></td><td></td></tr>
           <tr><td><code>{@link #CollapsibleTextView_collapsedText com.timqi.collapsibletextview:collapsedText}</code></td><td></td></tr>
           <tr><td><code>{@link #CollapsibleTextView_expandedText com.timqi.collapsibletextview:expandedText}</code></td><td></td></tr>
           <tr><td><code>{@link #CollapsibleTextView_suffixColor com.timqi.collapsibletextview:suffixColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CollapsibleTextView_suffixTrigger com.timqi.collapsibletextview:suffixTrigger}</code></td><td></td></tr>
           </table>
           @see #CollapsibleTextView_collapsedLines
           @see #CollapsibleTextView_collapsedText
           @see #CollapsibleTextView_expandedText
           @see #CollapsibleTextView_suffixColor
           @see #CollapsibleTextView_suffixTrigger
         */
        public static final int[] CollapsibleTextView = {
            0x7f04005b, 0x7f04005c, 0x7f0400a4, 0x7f040164,
            0x7f040165
        };
        /**
          <p>This symbol is the offset where the {@link com.timqi.collapsibletextview.R.attr#collapsedLines}
          attribute's value can be found in the {@link #CollapsibleTextView} array.
          */
        public static final int CollapsibleTextView_collapsedLines = 0;
        /**
         <p>This symbol is the offset where the {@link com.timqi.collapsibletextview.R.attr#collapsedText}
         attribute's value can be found in the {@link #CollapsibleTextView} array.
         */
        public static final int CollapsibleTextView_collapsedText = 1;
        /**
          <p>This symbol is the offset where the {@link com.timqi.collapsibletextview.R.attr#expandedText}
          attribute's value can be found in the {@link #CollapsibleTextView} array.
          */
        public static final int CollapsibleTextView_expandedText = 2;
        /**
          <p>This symbol is the offset where the {@link com.timqi.collapsibletextview.R.attr#suffixColor}
          attribute's value can be found in the {@link #CollapsibleTextView} array.
          */
        public static final int CollapsibleTextView_suffixColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.timqi.collapsibletextview.R.attr#suffixTrigger}
          attribute's value can be found in the {@link #CollapsibleTextView} array.
          */
        public static final int CollapsibleTextView_suffixTrigger = 4;
    };
}
