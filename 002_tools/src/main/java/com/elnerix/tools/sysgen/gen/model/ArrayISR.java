package com.elnerix.tools.sysgen.gen.model;

/** Supports indicating which 10 digit grouping each ISR is part of. */
public class ArrayISR extends Array
{
    /**
     * Entries are right-justified to the length of the OSNISR name, so they line up in one column.
     */
    final private int NO_ISR_LENGTH = DefOsProp.OSNISR.getName().length();
    final private String COMMA = ",";
    final private char BLANK = ' ';

    /** Calls Array's constructor. */
    public ArrayISR(DataType type, String name, String rem, int size, String nameSize)
    {
        super(type, name, rem, size, nameSize);
    }

    /** Proper output comment for ISR number, allows for multiline comments */
    @Override
    public String get()
    {
        // Rewrites the parent output. Text before the first '{' is copied unchanged. After it,
        // each comma-terminated entry is trimmed, right-justified and prefixed by a blank, or by
        // an index comment on every tenth entry.
        String str = super.get();
        StringBuilder newStr = new StringBuilder("");
        int index = 0;
        int lineIndex = 0;
        char c;
        int length = str.length();
        boolean arrayEntry = false;
        String inputStr = "";
        int lineNumber = 0;

        // Convert line number type to a string to get its length, to be added
        // to the total line size
        int numDigits = Integer.toString(getCurSize()).length();

        while (index < length)
        {
            c = str.charAt(index++);
            // Line breaks are copied directly, so they never become part of an entry's text.
            if (c == '\r' || c == '\n')
            {
                newStr.append(c);
                continue;
            }

            if (c == '{')
            {
                newStr.append(c);
                arrayEntry = true;
                continue;
            }

            if (!arrayEntry)
            {
                newStr.append(c);
            }
            else
            { // In our array entries
                if (c == ',')
                { // Convert entry number to a string to let it tally with the
                  // size
                    if (lineNumber % 10 == 0)
                    {
                        newStr.append(formatOffset("" + lineNumber, numDigits));
                    } else {
                        newStr.append(BLANK);
                    }

                    newStr.append(formatIRQ(inputStr.trim(), NO_ISR_LENGTH));
                    newStr.append(c); // add comma
                    inputStr = "";
                    lineNumber++;
                }
                else
                {
                    inputStr = inputStr + c;
                }
            }

            // The '}' has already been added to inputStr, so everything after the last comma plus
            // the brace is dropped. The remainder is replaced by "};" and CRLF.
            if (c == '}')
            { // final line of array
                newStr.append(c);
                newStr.append(";\r\n");
                break;
            }
        }

        return newStr.toString();
    }

    // Format string as /*offset*/
    private String formatOffset(String label, int width)
    {
        label = String.format("%1$" + width + "s", label);
        return "   /*" + label + "*/ ";
    }

    // right justify string to the given width, for ISR number
    private String formatIRQ(String label, int width)
    {
        label = String.format("%1$" + width + "s", label);
        return label;
    }
}
