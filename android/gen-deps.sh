#!/usr/bin/env bash
# android/deps.txt ("group@version artifact artifact:jar ; ...") -> flat <dependency> lines, AARs typed, no transitives
tr ';' '\n' < "${1:-android/deps.txt}" | awk 'NF{split($1,gv,"@"); for(i=2;i<=NF;i++){a=$i; t="<type>aar</type>"; if(sub(/:jar$/,"",a))t="";
  printf "    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n",gv[1],a,gv[2],t}}'
