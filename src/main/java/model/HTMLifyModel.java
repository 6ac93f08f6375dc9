/*
 * Turns plain text into a complete HTML page in one pass over its lines. Markup characters are
 * escaped first. Each line is then sorted by layout cues: consecutive lines with the same nonzero
 * tab count form a table, a line starting with a number can start or continue an ordered list, a
 * line followed by a blank line becomes a heading, and other lines are gathered into paragraphs.
 * The output string also serves as the parser's state. Later steps inspect its tail, and sometimes
 * cut it back, to tell whether a tag is still open, so the order in which pieces are appended
 * matters.
 */
package model;

public class HTMLifyModel {
    
    public String convertToHTML(String source){
        // The head and body opening are fixed, so every later search for the last '<' finds at
        // least one of these tags.
        String html = "";
        html += "<!DOCTYPE html>\r\n";
        html += "<html>\r\n";
        html += "<head>\r\n";
        html += "<title>Test</title>\r\n";
        html += "</head>\r\n";
        html += "<body>\r\n";
        
//        Escape the characters that HTML reads as markup, then split into individual lines
        String[] lines = source.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").split("\r?\n");
        // These per-line facts are all indexed by line number: the tab count, whether the line
        // went into a table or an ordered list, and its tab-separated cells. Each line consults
        // the flags of the line before it.
        int[] noOfTabs = new int[lines.length];
        boolean[] isIncludedInTable = new boolean[lines.length];
        String[][] words = new String[lines.length][];
        boolean[] isIncludedInOrderedList = new boolean[lines.length];
//        Split each of the lines into words based on "\t" and store the no. of tabs in the array noOfTabs[]
        for(int i=0; i<lines.length; i++){
            words[i] = lines[i].split("\t");       
            // The tab count is the number of cells minus one. Split drops trailing empty pieces,
            // so 'a<tab>b' counts 1 while 'a<tab>' counts 0.
            noOfTabs[i] = words[i].length-1;
            isIncludedInTable[i] = false;
            isIncludedInOrderedList[i] = false;
        }     
        
        for(int i=0; i<lines.length; i++){
            
            
            // A table needs two matching lines, so a table is only detected at the second line,
            // and the line before it is rewritten as the first row.
            if(i > 0){

//                Check for Tables(tab separated values)
                if(noOfTabs[i-1] == noOfTabs[i] && noOfTabs[i] != 0){
                    
                    //if the currently processed element is the first one in the table
                    if(!isIncludedInTable[i-1]){
//                        Take back the previous line, written as a paragraph (closed or not)
                        if(html.endsWith("</p>\r\n"))
                            html = html.substring(0,html.lastIndexOf("<"));
                        // The previous line was already written as open '<p>' text, so it is cut
                        // off here to be rewritten as the first row. Cutting at the later of the
                        // last '<' and the last line break removes only that line. For example,
                        // after '<p>x\r\na<tab>b' the line break is later than '<p>', so '<p>x'
                        // stays and only '\r\na<tab>b' goes.
                        html = html.substring(0,Math.max(html.lastIndexOf("<"),html.lastIndexOf("\r\n")));
                        html += "<table border=\"3\">\r\n";

                        html += "\t<tr>\r\n";

                        // The previous line's cells were never written as a row, so they form the
                        // first row here.
                        for(int j=0; j<words[i-1].length; j++){
                            html += "\t\t<td>" + words[i-1][j] + "</td>\r\n";
                        }

                        html += "\t</tr>\r\n";
                        html += "\t<tr>\r\n";

                        for(int j=0; j<words[i].length; j++){
                            html += "\t\t<td>" + words[i][j] + "</td>\r\n";
                        }

                        html += "\t</tr>\r\n";
                        
                        // Marking both lines keeps them out of the list and paragraph handling
                        // below, and tells the next line that a table is already open.
                        isIncludedInTable[i-1] = true;
                        isIncludedInTable[i] = true;

                        
                    }
                    else{
                        html += "\t<tr>\r\n";

                        for(int j=0; j<words[i].length; j++){
                            html += "\t\t<td>" + words[i][j] + "</td>\r\n";
                        }

                        html += "\t</tr>\r\n";
                        
                        isIncludedInTable[i] = true;
                        
                    }
                    // The final line has no successor to close the table, so it is closed here.
                    if(i == lines.length-1)
                        html += "</table>\r\n";
                }    
                else{
                    // A line that breaks the run of equal tab counts closes the open table before
                    // its own content is written.
                    if(isIncludedInTable[i-1])
                        html += "</table>\r\n";
                }
            }
                
            if(!isIncludedInTable[i]){
//                Check if the current line is first of the document
                boolean firstLine = true;
                // A line counts as first when every earlier line is empty. This choice decides
                // between h1 and h2, and how a list may start.
                for(int j=i-1; j>=0; j--){
                    if(lines[j].length() != 0){
                        firstLine = false;
                        break;
                    }
                }
                
                if(lines[i].length() == 0){
                    if(i>0){
                        // A blank line after text closes whatever tag that text left open. The
                        // tail not ending in '>\r\n' shows that a tag is still open.
                        if(lines[i-1].length()>0 && !html.endsWith(">\r\n")){                        
                            // Escaping removed every raw '<' and '>' from the text, so the last
                            // '<' and '>' belong to the open tag. Its name is copied with a '/'
                            // inserted after '<', so '<h2>Title' gains '</h2>'.
                            for(int j=html.lastIndexOf("<");j<html.lastIndexOf(">");j++){
                                html = html + html.charAt(j);
                                if(html.charAt(j) == '<')
                                    html += "/";
                            }                             
                            html += ">\r\n";
                        }
                        else if(html.endsWith(">\r\n")){
                            // After a list item, a blank line ends the list. After any other
                            // closed tag it adds nothing, so a run of blank lines produces no
                            // extra output.
                            if(isIncludedInOrderedList[i-1])
                                html += "</ol>\r\n";
                            
                        }
                        else{
                            html += "<br>\r\n";
                        }
                    }
                    else{
                        // A blank first line becomes a line break.
                        html += "<br>\r\n";
                    }
                }
                else{
//                Skip the leading white spaces
                    int k;
                    // For a line of only whitespace, k reaches the length, which the digit check
                    // guards against.
                    for(k=0; k<lines[i].length() && Character.isWhitespace(lines[i].charAt(k)); k++){

                    }

//                Check for ordered list(and list generally)
                    if(k<lines[i].length() && Character.isDigit(lines[i].charAt(k))){
                        int l;
                        // l stops after the run of digits. The number is dropped and the rest,
                        // punctuation included, becomes the item text, so '1. Apples' gives '.
                        // Apples'.
                        for(l=k; l<lines[i].length() && Character.isDigit(lines[i].charAt(l)); l++);

                        if(!firstLine){
                            if(!isIncludedInOrderedList[i-1]){
                                // Outside an open list, only a number whose first digit is 1 opens
                                // one. Any other number is left unflagged and is handled below as
                                // ordinary text.
                                if(lines[i].charAt(k) == '1'){
    //                            New OL
                                    html += "<ol>\r\n";
                                    html += "<li>" + lines[i].substring(l) + "</li>\r\n";

                                    isIncludedInOrderedList[i] = true;
                                }
                            }
                            else{
    //                        OL is already opened
                                html += "<li>" + lines[i].substring(l) + "</li>\r\n";

                                isIncludedInOrderedList[i] = true;
                            }
                            // The last line has no successor to end the list, so the list is
                            // closed here.
                            if(i == lines.length-1 && isIncludedInOrderedList[i])
                                html += "</ol>\r\n";
                        }
                        else{
                            // On the first line, a list also needs a non-empty next line before it
                            // opens.
                            if(lines[i].charAt(k) == '1' && i+1 < lines.length && lines[i+1].length()>0){
//                            New OL
                                html += "<ol>\r\n";
                                html += "<li>" + lines[i].substring(l) + "</li>\r\n";

                                isIncludedInOrderedList[i] = true;
                            }
                        }
                    }
                    else{
                        if(i>0){
                            // A line without a leading number ends an open list.
                            if(isIncludedInOrderedList[i-1])
                                html += "</ol>\r\n";
                        }
                    }                    

//                Check for paragraphs(eg single line or statements ending with '.', '!' or '?'
//                A paragraph is still open when its <p> is the last tag written
                    boolean pTagSet = html.lastIndexOf("<") == html.lastIndexOf("<p>");
                    // List items are already complete, so only lines outside a list reach heading
                    // and paragraph handling.
                    if(!isIncludedInOrderedList[i]){
                        // Lines without closing sentence punctuation become headings or keep a
                        // paragraph open. A heading is left unclosed for the following blank line
                        // to close.
                        if(!lines[i].endsWith(".") && !lines[i].endsWith("!") && !lines[i].endsWith("?")){
//                        Check if the next line is empty
                            if(i+1<lines.length && lines[i+1].length()==0){
                                if(!firstLine)
                                    html += "<h2>" + lines[i];
                                else
                                    html += "<h1>" + lines[i];
                            }
                            else{
                                // Consecutive lines join one paragraph, separated by line breaks.
                                // For example, 'a' followed by 'b.' yields '<p>a' and then
                                // '\r\nb.</p>'.
                                html += (pTagSet ? "\r\n" : "<p>") + lines[i];

                                pTagSet = true;
                                // Nothing follows the last line, so its paragraph is closed here.
                                if(i+1 >= lines.length){
                                    html += "</p>\r\n";
                                    pTagSet = false;
                                }
                            }
                        }
                        else{
                            // A sentence-ending line closes the paragraph, opening one first if
                            // none is open.
                            if(pTagSet){
                                html += "\r\n" + lines[i] + "</p>\r\n";
                            }
                            else{
                                html += "<p>" + lines[i] + "</p>\r\n";
                            }
                        }
                    }
                }
            }
         }
        
        
//        Closing the HTML tags
        html += "</body>\r\n";
        html += "</html>";
        
        
        
        return html;
    }
}
