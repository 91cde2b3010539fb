#!/usr/bin/env python3
"""Prints the flat dependency list of pom.xml from build/libraries.txt.

AndroidX POMs name AARs without <type>, use hard ranges and expect highest-wins,
so Maven's own resolution fails on them. This walks the POMs itself (compile and
runtime scopes, highest version wins), checks that each file is served, and
rewrites the block between the DEPENDENCIES markers of pom.xml: every AAR and
jar named directly, with its type and its own transitive dependencies excluded.
Usage: python3 build/deps.py   (from the project's root)
"""
import os
import re
import sys
import urllib.request
import xml.etree.ElementTree as ET

REPO = os.environ.get('MAVEN_REPO', 'https://repo.maven.apache.org/maven2')
CACHE = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        with open(local, 'rb') as f:
            return f.read()
    try:
        with urllib.request.urlopen(f'{REPO}/{path}', timeout=60) as r:
            data = r.read()
    except Exception:
        return None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    with open(local, 'wb') as f:
        f.write(data)
    return data


def served(path):
    if os.path.exists(os.path.join(CACHE, path)):
        return True
    try:
        req = urllib.request.Request(f'{REPO}/{path}', method='HEAD')
        with urllib.request.urlopen(req, timeout=60) as r:
            return r.status == 200
    except Exception:
        return False


def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((1, int(p), ''))
        else:
            # a qualifier (alpha, rc...) sorts below the release
            out.append((0, 0, p))
    return out


def text(el, name):
    c = el.find(NS + name)
    return c.text.strip() if c is not None and c.text else None


class Pom:
    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        p = g.replace('.', '/')
        data = fetch(f'{p}/{a}/{v}/{a}-{v}.pom')
        if data is None:
            raise KeyError(f'{g}:{a}:{v} pom not served')
        root = ET.fromstring(data)
        self.props = {'project.version': v, 'project.groupId': g, 'version': v}
        self.managed = {}
        parent = root.find(NS + 'parent')
        if parent is not None:
            pp = Pom(text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version'))
            self.props.update(pp.props)
            self.managed.update(pp.managed)
            self.props['project.version'] = v
        props = root.find(NS + 'properties')
        if props is not None:
            for c in props:
                self.props[c.tag.replace(NS, '')] = (c.text or '').strip()
        self.packaging = text(root, 'packaging') or 'jar'
        dm = root.find(NS + 'dependencyManagement')
        if dm is not None:
            for d in dm.iter(NS + 'dependency'):
                dg, da, dv = (self.sub(text(d, k)) for k in ('groupId', 'artifactId', 'version'))
                if text(d, 'scope') == 'import' and dv:
                    try:
                        self.managed.update(Pom(dg, da, dv).managed)
                    except KeyError:
                        pass
                elif dv:
                    self.managed[(dg, da)] = dv
        self.deps = []
        deps = root.find(NS + 'dependencies')
        if deps is not None:
            for d in deps.findall(NS + 'dependency'):
                scope = text(d, 'scope') or 'compile'
                if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true':
                    continue
                dg, da = self.sub(text(d, 'groupId')), self.sub(text(d, 'artifactId'))
                dv = self.sub(text(d, 'version')) or self.managed.get((dg, da))
                if dv is None:
                    continue
                dv = dv.strip('[]()').split(',')[0]
                self.deps.append((dg, da, dv, text(d, 'type') or text(d, 'classifier') and 'jar'))

    def sub(self, s):
        if s is None:
            return None
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def main():
    tops = []
    dropped = set()
    with open('build/libraries.txt') as f:
        for line in f:
            line = line.split('#')[0].strip()
            if line.startswith('!'):
                dropped.add(line[1:])
            elif line:
                tops.append(line.split(':'))
    pinned = {(g, a): v for g, a, v in tops}
    best = {}
    seen = set()
    queue = [(g, a, v) for g, a, v in tops]
    while queue:
        g, a, v = queue.pop()
        if (g, a, v) in seen or f'{g}:{a}' in dropped or g in dropped:
            continue
        seen.add((g, a, v))
        if (g, a) in pinned:
            v = pinned[(g, a)]
        try:
            pom = Pom(g, a, v)
        except KeyError as e:
            print('warning:', e, file=sys.stderr)
            continue
        old = best.get((g, a))
        if old is None or vkey(v) > vkey(old[0]):
            best[(g, a)] = (v, pom.packaging)
        for dg, da, dv, _ in pom.deps:
            queue.append((dg, da, pinned.get((dg, da), dv)))
    lines = []
    for (g, a), (v, packaging) in sorted(best.items()):
        p = g.replace('.', '/')
        kinds = ['aar', 'jar'] if packaging == 'aar' else ['jar', 'aar']
        if packaging == 'pom':
            kinds = ['jar']
        typ = next((k for k in kinds if served(f'{p}/{a}/{v}/{a}-{v}.{k}')), None)
        if typ is None:
            if packaging != 'pom':
                print(f'warning: {g}:{a}:{v} has no file served', file=sys.stderr)
            continue
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     + (f'<type>{typ}</type>' if typ != 'jar' else '')
                     + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    with open('pom.xml') as f:
        pom = f.read()
    start, end = '<!-- DEPENDENCIES (build/deps.py) -->', '<!-- END DEPENDENCIES -->'
    i, j = pom.index(start) + len(start), pom.index(end)
    pom = pom[:i] + '\n' + '\n'.join(lines) + '\n    ' + pom[j:]
    with open('pom.xml', 'w') as f:
        f.write(pom)
    print(f'{len(lines)} dependencies written', file=sys.stderr)


if __name__ == '__main__':
    main()
